/*
 * Pairs a check with a processing method for string actions and for numeric mids; processAction's
 * data defaults to an empty string.
 */
package com.bralanor.dynamicrc.unitymodule.webview.base

import org.json.JSONException

interface BaseWebviewHandler {
    fun canHandleAction(action: String): Boolean

    @Throws(JSONException::class)
    fun processAction(action: String, data: String = "")

    fun canHandleMid(mid: Int): Boolean

    @Throws(JSONException::class)
    fun handleMidProcessing(mid: Int, data: String)
}
