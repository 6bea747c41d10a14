/*
 * Carries a webview id, a JavaScript callback name and a string payload.
 */
package com.bralanor.pgwebview.communication.internal.eventbus.event

data class JsInterfaceInternalEvent(val webviewId: String, val jsCallBackName: String, val payload: String) {

}
