package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.custom.WebJsCommInterface

/**
 * @param jsName js interface name. This is the name through which js will access the jsClass (js interface).
 * @param jsClass js interface class. The methods on this instance will be accessible in the loaded web page
 * under the name provided in jsName field. Its recommended that the instance of js interface
 * class doesn't hold any strong references to elements of WebView like webview instance and
 * context/activity as it might lead to memory leaks.
 */
data class JsInterfaceHolder(val jsName: String, val jsClass: WebJsCommInterface)
