/*
 * Declares a back-button callback, taking a PGWebView, marked for calls from page JavaScript.
 */
package com.bralanor.pgwebview.custom

import android.webkit.JavascriptInterface

interface WebJsCommInterface {
    @JavascriptInterface
    fun sendBackButtonEvent(webView: PGWebView)
}
