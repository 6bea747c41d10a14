/*
 * Drives a runtime permission request for a webview and reports the outcome back into it. A
 * request arrives either as mid 101 or as the START_REQUEST_PERMISSION_FLOW action. Both become a
 * checkPermission PGEvent whose metadata carries the source and the raw permission and origin
 * ordinals, and that event is sent through the webview's comm interface. When the native answer
 * returns through handleResponseFromNative, that metadata is read back to choose the reply. The
 * kyc_flow source gets lego event 102 holding an ACRReactJsPermissionResponse, and any other
 * source gets a JavaScript androidCallback keyed by the source.
 */
package com.bralanor.dynamicrc.unitymodule.webview.handler

import androidx.annotation.Keep
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.communication.nativecomm.unity.webview.WebviewOperation
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.utility.general.RouterUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewHandler
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewUtility
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import org.json.JSONObject

class WebviewPermissionHandler(private val webviewId: String): BaseWebviewHandler {
    private val TAG = "WebviewPermissionHandle"
    /**
     * Both values are read from utilityWebviewIdMap once, at construction. If the id has no entry
     * then, both stay null, and every later send or callback is skipped through the safe calls.
     */
    private val eventCommInterface : ComplexLayerCommInterface? = BaseWebviewUtility.utilityWebviewIdMap[webviewId]?.eventCommInterface
    private val webViewOperationHandler : WebviewOperation? = BaseWebviewUtility.utilityWebviewIdMap[webviewId]?.webViewOperationHandler

    /**
     * Only "GRANTED" and "HARD_DENIED" do anything; any other result string is ignored. Missing
     * metadata keys read as "" and 0 through optString and optInt, so an empty source takes the
     * JavaScript path.
     */
    private fun handleWebviewPermissionResult(event: PGEvent, result: String){
        val currentEventSource = JSONObject(event.eventData.metaData).optString("source")
        val originId = JSONObject(event.eventData.metaData).optInt("originId")
        val permissionReqType = JSONObject(event.eventData.metaData).optInt("permissionType")
        if (result.equals("GRANTED")) {
            if(currentEventSource == "kyc_flow"){
                val reactPermissionResponse = ACRReactJsPermissionResponse(true, permissionReqType, originId)
                BaseWebviewUtility.sendLegoEventToWebview(102, reactPermissionResponse, webViewOperationHandler)
            }else {
                // Loading a URL into an Android WebView has to happen on the UI thread. If
                // webviewActivity is null, the callback is dropped.
                KrakenApplication.webviewActivity?.runOnUiThread {
                    val jsonObject = JSONObject()
                    jsonObject.put("success", true)
                    // For source "42" this loads javascript:WebviewNativeUtils.androidCallback(42,
                    // null, JSON.stringify({"success":true})). For source "cb" the first argument
                    // becomes the string literal "cb".
                    webViewOperationHandler?.loadUrlIntoWebview("javascript:WebviewNativeUtils.androidCallback(" + toJsArgument(currentEventSource) + ", null, JSON.stringify(" + jsonObject + "));")
                }
            }
        }else if (result.equals("HARD_DENIED")) {
            if(currentEventSource == "kyc_flow"){
                val reactPermissionResponse = ACRReactJsPermissionResponse(false, permissionReqType, originId)
                BaseWebviewUtility.sendLegoEventToWebview(102, reactPermissionResponse, webViewOperationHandler)
            }else {
                KrakenApplication.webviewActivity?.runOnUiThread {
                    val jsonObject = JSONObject()
                    jsonObject.put("success", false)
                    webViewOperationHandler?.loadUrlIntoWebview("javascript:WebviewNativeUtils.androidCallback(" + toJsArgument(currentEventSource) + ", null, JSON.stringify(" + jsonObject + "));")
                }
            }
        }
    }

    /**
     * A source that parses as a Long is passed as a bare number. Anything else becomes a quoted,
     * escaped JSON string, so the value cannot break out of the JavaScript call.
     */
    private fun toJsArgument(value: String): String {
        return value.toLongOrNull()?.toString() ?: JSONObject.quote(value)
    }

    /**
     * The payload's "data" field must itself be a JSON string holding the "permission" and
     * "originId" ordinals. If "data" is absent, it reads as "", and the JSONObject constructor
     * throws on an empty string.
     */
    private fun startPermissionRequestFlow(payload: String){
        val mainPayload = JSONObject(payload)
        val permissionPayload = JSONObject(mainPayload.optString("data"))
        val currentEventSource = mainPayload.optString("source")
        val permissionType = NativeUtil.assignPermissionTypeFromItsOrdinal(permissionPayload.optInt(
            "permission")).toString()
        val originId = NativeUtil.assignRCOriginIdFromItsOrdinal(permissionPayload.optInt(
            "originId")).show()
        Logger.e(TAG, "createCheckPermissionEvent :: Permission Name is :: $permissionType And Origin Id is :: $originId")
        // The last EventInfo is named UNITY_FULLSCREEN_CHECK_PERMISSION, the name
        // handleResponseFromNative matches on. Its metadata keeps the webview id, the source and
        // the unconverted ordinals, so the reply can be routed and rebuilt without any other
        // state.
        eventCommInterface?.onRouterResponse(
                PGEvent(
                        EventInfo("checkPermission", "unity_native_callback"),
                        JSONObject()
                                .put("permissionName", permissionType)
                                .put("originId", originId)
                                .toString(),
                        EventInfo("UNITY_FULLSCREEN_CHECK_PERMISSION", "unity_native_callback",
                                JSONObject()
                                        .put("webViewId", webviewId)
                                        .put("source", currentEventSource)
                                        .put("permissionType", permissionPayload.optInt("permission"))
                                        .put("originId", permissionPayload.optInt("originId"))
                                        .toString())
                )
        )
    }
    override fun canHandleAction(action: String): Boolean {
        return action == "START_REQUEST_PERMISSION_FLOW"
    }

    override fun canHandleMid(midId: Int): Boolean {
        return midId == 101
    }

    /**
     * Mid data is the bare permission JSON. Wrapping it as "data" with source "kyc_flow" gives it
     * the same shape as an action payload, so the result later returns as lego event 102 rather
     * than a JavaScript callback.
     */
    override fun handleMidProcessing(midId: Int, data: String) {
        if(midId == 101){
            val payload = JSONObject()
            payload.put("data", data)
            payload.put("source", "kyc_flow")
            startPermissionRequestFlow(payload.toString())
        }
    }

    override fun processAction(action: String, payload: String) {
        if (action == "START_REQUEST_PERMISSION_FLOW") {
            startPermissionRequestFlow(payload)
        }
    }

    fun handleResponseFromNative(pgEvent: PGEvent) {
        Logger.e(TAG, "handleResponseFromNative :: Got Response from Native :: PgEvent is ${pgEvent}")
        when (pgEvent.eventData.name){
            "UNITY_FULLSCREEN_CHECK_PERMISSION" -> {
                    // Any response that fails checkPgEventResponse is treated as a hard denial.
                    // Events with other names fall through and are ignored.
                    if(RouterUtility.checkPgEventResponse(pgEvent.payloadInfo)){
                        Logger.e(TAG, "onResponseFromNative :: UNITY_FULLSCREEN_CHECK_PERMISSION :: Permission Event is Granted...")
                        handleWebviewPermissionResult(pgEvent, "GRANTED")
                    } else{
                        Logger.e(TAG, "onResponseFromNative :: UNITY_FULLSCREEN_CHECK_PERMISSION :: Permission Event is Hard Denied...")
                        handleWebviewPermissionResult(pgEvent, "HARD_DENIED")
                    }
            }
        }
    }

    @Keep
    data class ACRReactJsPermissionResponse(var success:Boolean, val permission: Int, val originId: Int )

}
