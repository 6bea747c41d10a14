/*
 * Turns a native-side PGEvent into a call on the page's WebviewNativeUtils.androidCallback, so the
 * page can settle the request it tagged with a callbackId. The webview's operations are looked up
 * once, when the handler is built, from BaseWebviewUtility's id map.
 */
package com.bralanor.dynamicrc.unitymodule.webview.handler

import com.bralanor.coregame.common.communication.nativecomm.unity.webview.WebviewOperation
import com.bralanor.coregame.common.utility.general.RouterUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewHandler
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewUtility
import com.bralanor.pgeventbus.event.PGEvent
import org.json.JSONObject

/**
 * Takes the native side's add-cash answers for the page: it claims no action or mid, and hands
 * each answer to the page's JS callback named by the callbackId of the event's metaData, with
 * success and the answer's payload.
 */
class WebviewAddCashHandler(private val webviewId: String) : BaseWebviewHandler {
    private val TAG = "WebviewAddCashHandler"
    private val webViewOperationHandler: WebviewOperation? = BaseWebviewUtility.utilityWebviewIdMap[webviewId]?.webViewOperationHandler

    override fun canHandleAction(action: String): Boolean = false

    override fun processAction(action: String, data: String) {}

    override fun canHandleMid(mid: Int): Boolean = false

    override fun handleMidProcessing(mid: Int, data: String) {}

    fun handleResponseFromNative(pgEvent: PGEvent) {
        Logger.e(TAG, "handleResponseFromNative :: webviewId $webviewId :: ${pgEvent.eventData.name}")
        // metaData must be JSON object text when present. optInt gives 0 when it has no
        // callbackId, and with no metaData the id is null, so the call below reads
        // androidCallback(null, ...).
        val callbackId = pgEvent.eventData.metaData?.let { JSONObject(it).optInt("callbackId") }
        // For callbackId 7 the loaded URL is javascript:WebviewNativeUtils.androidCallback(7,
        // null, JSON.stringify({"success":...,"response":"<payload text>"})); the payload stays a
        // string inside the object.
        val response = JSONObject().put("success", RouterUtility.checkPgEventResponse(pgEvent.payloadInfo))
            .put("response", pgEvent.payloadInfo)
        webViewOperationHandler?.loadUrlIntoWebview("javascript:WebviewNativeUtils.androidCallback($callbackId, null, JSON.stringify($response));")
    }
}
