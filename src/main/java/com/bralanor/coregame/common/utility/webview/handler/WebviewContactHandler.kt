/*
 * Turns a webview's FETCH_CONTACTS action into a native contact-fetch event, then delivers the
 * native answer to the page's JS callback. The constructor captures the event interface and
 * webview operation handler registered for this webview id. If either is null, requests are
 * dropped or answers go undelivered. fetchContacts sends metadata holding the webview id, callback
 * id and a source tag. handleResponseFromNative reads these back, stores the contacts in a runtime
 * var and injects a javascript: call. Mid messages are only logged, since canHandleMid refuses
 * them.
 */
package com.bralanor.coregame.common.utility.webview.handler

import android.util.Log
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.communication.nativecomm.unity.webview.WebviewOperation
import com.bralanor.coregame.common.utility.general.RouterUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.runtimevars.RunTimeVarsUtility
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewHandler
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewUtility
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import org.json.JSONObject

/*
 * Webview Contact Handler :
 * Handles the FETCH_CONTACTS webview action: requests the contacts from native and
 * hands them back to the webview's JS callback.
 */
class WebviewContactHandler(private val webviewId : String) : BaseWebviewHandler {
    private val TAG = "WebviewContactHandler"

    private val eventCommInterface: ComplexLayerCommInterface?
    private val webViewOperationHandler: WebviewOperation?

    init {
        // Both fields are captured once from the same map entry, so a webview registered after
        // this handler is built is never seen.
        eventCommInterface = BaseWebviewUtility.utilityWebviewIdMap[webviewId]?.eventCommInterface
        webViewOperationHandler = BaseWebviewUtility.utilityWebviewIdMap[webviewId]?.webViewOperationHandler
    }

    override fun handleMidProcessing(mid: Int, data: String) {
        // Right now no conf data.
        Log.e(TAG, "handleMidProcessing :: Mid is :: $mid")

    }

    override fun canHandleMid(mid: Int): Boolean {
       return false
    }

    override fun canHandleAction(action: String): Boolean {
       return (action == "FETCH_CONTACTS")
    }

    /**
     * Nothing is sent when eventCommInterface is null, and the caller gets no signal that the
     * request was dropped.
     */
    private fun fetchContacts(callbackid : Int) {
        eventCommInterface?.let {
            val eventInfo = EventInfo("fetchcontact", "contact")
            // The metadata travels with the callback event so the response can be matched to this request
            val metadata = JSONObject().apply {
                put("webViewId", webviewId)
                put("callbackId", callbackid)
                put("source", "js_fetchContacts")
            }.toString()
            val callbackInfo = EventInfo("UNITY_WEBVIEW_FULLSCREEN_CONTACT_RESPONSE", "unity_native_callback", metadata)
            it.onRouterResponse(PGEvent(eventInfo, "", callbackInfo))
        }
    }

    override fun processAction(action: String, payload: String) {
        if(action == "FETCH_CONTACTS") {
            // The payload must be the bare integer callback id, such as "7"; anything else makes
            // toInt throw NumberFormatException.
            fetchContacts(payload.toInt())
        }
    }

    fun handleResponseFromNative(pgEvent: PGEvent) {
        Logger.e(TAG, "handleResponseFromNative :: Got Response from Native :: PgEvent is "+pgEvent)
        if(pgEvent.eventData.name == "UNITY_WEBVIEW_FULLSCREEN_CONTACT_RESPONSE") {
            var callbackid : Int? = null
            // The source tag keeps this handler from consuming same-named responses that other
            // requesters triggered; null metadata yields null, which never matches.
            if(pgEvent.eventData.metaData?.let { JSONObject(it).optString("source") } == "js_fetchContacts") {
                pgEvent.eventData.metaData?.let {
                    // optInt gives 0 when callbackId is missing, so the page's callback 0 would be
                    // invoked.
                    callbackid = JSONObject(it).optInt("callbackId")
                }
                if (RouterUtility.checkPgEventResponse(pgEvent.payloadInfo)) {
                    val responseJson = JSONObject(pgEvent.payloadInfo)
                    val result = responseJson.optString("result")
                    KrakenApplication.updateRuntimeVar("contacts", result)
                }
                else
                {
                    // Storing an empty array keeps the later JS expression valid when the native
                    // response is rejected.
                    KrakenApplication.updateRuntimeVar("contacts", "[]")
                }
                // The stored value is inlined unquoted as a JS literal; for callback 7 and
                // contacts [] the page runs WebviewNativeUtils.androidCallback(7, null,
                // JSON.stringify([])).
                webViewOperationHandler?.loadUrlIntoWebview("javascript:WebviewNativeUtils.androidCallback($callbackid, null, JSON.stringify(${RunTimeVarsUtility.getStringRunTimeVar("contacts", "[]")}));")
            }
        }
    }
}
