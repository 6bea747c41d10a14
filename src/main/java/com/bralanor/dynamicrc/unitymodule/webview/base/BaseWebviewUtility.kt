/*
 * Joins one Unity webview to the native side. Building it registers it in the shared map under its
 * webview id, where handlers look up the webview's operations. The page's calls on the JS
 * interface pass through performAction and handleMidProcessing to this webview's
 * WebviewHandlerManager. sendLegoEventToWebview pushes events back into the page as a JavaScript
 * call.
 */
package com.bralanor.dynamicrc.unitymodule.webview.base

import android.webkit.JavascriptInterface
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.communication.nativecomm.unity.webview.WebviewOperation
import com.bralanor.dynamicrc.unitymodule.webview.handler.WebviewHandlerManager
import com.google.gson.Gson

/**
 * What the handlers of one Unity webview share: the comm interface to the game, which takes their
 * requests, and the webview's operations, which take the answers. Made by the webview's screen, it
 * stands under the webview's id in utilityWebviewIdMap, and the page reaches the handlers through
 * it (the JS interface JS_INTERFACE_NAME); the game hands the native side's answers to
 * webviewHandlerManager.handleResponseFromNative.
 */
class BaseWebviewUtility(
    val webviewId: String,
    val eventCommInterface: ComplexLayerCommInterface?,
    val webViewOperationHandler: WebviewOperation?
) {
    val webviewHandlerManager = WebviewHandlerManager(webviewId)

    init {
        utilityWebviewIdMap[webviewId] = this
    }

    @JavascriptInterface
    fun performAction(action: String, payload: String) = webviewHandlerManager.performAction(action, payload)

    @JavascriptInterface
    fun handleMidProcessing(mid: Int, data: String) = webviewHandlerManager.handleMidProcessing(mid, data)

    companion object {
        const val JS_INTERFACE_NAME = "WebviewNativeBridge"

        // Keyed by webview id; building a second utility with an id already present replaces the
        // first entry.
        val utilityWebviewIdMap = HashMap<String, BaseWebviewUtility>()

        /** Hands the page a lego event: its mid with the payload as JSON. */
        fun sendLegoEventToWebview(mid: Int, payload: Any, webviewOperation: WebviewOperation?) {
            // A null operation sends nothing. Example: mid 12 with a payload mapping a to 1 loads
            // javascript:WebviewNativeUtils.onLegoEvent(12, {"a":1}); and a String payload arrives
            // quoted as a JS string.
            webviewOperation?.loadUrlIntoWebview("javascript:WebviewNativeUtils.onLegoEvent($mid, ${Gson().toJson(payload)});")
        }
    }
}
