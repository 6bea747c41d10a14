/*
 * Drives a popup webview that lives in OverlayWebviewActivity rather than in this object. create
 * launches that activity with the request's settings packed into Intent extras. Most later
 * requests become OverlayReqEvent messages, tagged with the webview id and a WebReqEventType, and
 * are handed to b_2.b() through emitEvent. Replies arrive in onWebviewEvent, which keeps only
 * events for the id stored by create and passes them to updateToClientEvent from
 * BaseWebviewController. Layout, animation, visibility, background-color and JavaScript-interface
 * requests are only logged.
 */
package com.bralanor.pgwebview.controller

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.os.bundleOf
import com.bralanor.pgwebview.WebviewManagerCallbacks
import com.bralanor.pgwebview.communication.external.eventbus.events.AnimatedMoveWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.AnimatedScaleAndMoveWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.AnimatedScaleWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.CanGoBackWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.CanGoForwardWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.CloseWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.CreateWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.ExecuteScriptWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.GoBackWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.GoForwardWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.LoadDataWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.LoadFileWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.LoadHtmlWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.LoadUrlWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.PositionWebivewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.ReloadWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.ScaleToFitWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.SetBackgroundColorWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.SetBackgroundResourceWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.SetJavaScriptInterfaceSchemaWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.StopLoadingWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.VisibilityWebviewPGEvent
import com.bralanor.pgwebview.communication.internal.eventbus.event.OverlayReqEvent
import com.bralanor.pgwebview.communication.internal.eventbus.event.OverlayWebviewEvent
import com.bralanor.pgwebview.enums.WebReqEventType
import com.bralanor.pgwebview.enums.WebviewEventType
import com.bralanor.pgwebview.ui.OverlayWebviewActivity
import com.google.gson.Gson
import cv.b_2
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the Context used to start the overlay activity, while the callbacks go to
 * BaseWebviewController. Each instance follows one webview at a time, because webviewId is a
 * single field that each create call overwrites.
 */
class PopupWebviewController(val mContext: Context , managerCallbacks: WebviewManagerCallbacks) : BaseWebviewController(managerCallbacks){
    /**
     * Id of the webview last created here. onWebviewEvent drops every event whose id differs, so
     * after a second create, replies for the first id are ignored.
     */
    private var webviewId : String = ""
    private val TAG : String= "PopupWebviewController"
    init {
        // listen for events coming back from the overlay activity
        b_2.b().j(this)
    }

    /**
     * Maximize, minimize and the three animated requests do not apply to a popup overlay. Each of
     * these overrides only writes an info log and sends nothing to the activity.
     */
    override fun maximize(id: String, requestId: String) {
        Log.i(TAG, "maximize called on wrong controller")
    }

    override fun minimize(id: String, requestId: String) {
        Log.i(TAG, "minimize called on wrong controller")
    }

    override fun animatedMove(animatedMoveRequest: AnimatedMoveWebviewPGEvent) {
        Log.i(TAG, "animatedMove called on wrong controller")
    }

    override fun animatedScale(animatedScaleRequest: AnimatedScaleWebviewPGEvent) {
        Log.i(TAG, "animatedScale called on wrong controller")
    }

    override fun animatedScaleAndMove(animatedScaleAndMoveRequest: AnimatedScaleAndMoveWebviewPGEvent) {
        Log.i(TAG, "animatedScaleAndMove called on wrong controller")
    }

    /**
     * Posts a CANGOBACK request for the payload's id and returns true without waiting for any
     * reply; canGoForward below works the same way.
     */
    override fun canGoBack(canGoBackRequest: CanGoBackWebviewPGEvent): Boolean {
        emitEvent(OverlayReqEvent(canGoBackRequest.parsedPayload.id,WebReqEventType.CANGOBACK))
        return true
    }

    override fun canGoForward(canGoForwardRequest: CanGoForwardWebviewPGEvent): Boolean {
        emitEvent(OverlayReqEvent(canGoForwardRequest.parsedPayload.id,WebReqEventType.CANGOFORWARD))
        return true
    }

    override fun close(closeRequest: CloseWebviewPGEvent) {
        emitEvent(OverlayReqEvent(closeRequest.parsedPayload.id,WebReqEventType.CLOSE))
    }

    /**
     * Stores the id first so that replies for it pass the filter in onWebviewEvent, then packs the
     * payload into extras for OverlayWebviewActivity. Gson turns customWebviewResponse and
     * webViewConfiguration into JSON strings so they can travel in the Bundle, and these key names
     * must match what the activity reads.
     */
    override fun create(webviewCreateRequest: CreateWebviewPGEvent) {
        webviewId = webviewCreateRequest.parsedPayload.id
        val intent = Intent(mContext, OverlayWebviewActivity::class.java)
        val bundle = bundleOf(
            "id" to webviewCreateRequest.parsedPayload.id,
            "url" to webviewCreateRequest.parsedPayload.url,
            "isBackGroundTransparent" to webviewCreateRequest.parsedPayload.isBackGroundTransparent,
            "orientation" to webviewCreateRequest.parsedPayload.orientation,
            "width" to webviewCreateRequest.parsedPayload.width,
            "height" to webviewCreateRequest.parsedPayload.height,
            "webviewResponse" to Gson().toJson(webviewCreateRequest.parsedPayload.customWebviewResponse),
            "webviewConfig" to Gson().toJson(webviewCreateRequest.parsedPayload.webViewConfiguration),
            "metaData" to webviewCreateRequest.parsedPayload.metaData
        )
        intent.putExtras(bundle)
        // A non-Activity Context, such as the application context, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK. NO_ANIMATION suppresses the window transition when the
        // overlay opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        mContext.startActivity(intent)
    }

    /**
     * Single exit for requests to the overlay: every forwarding method builds an OverlayReqEvent
     * and passes it to f on the shared b_2.b() object, the same one used in init and
     * onWebviewEvent. Nothing is returned here and no reply is awaited.
     */
    fun emitEvent(event : OverlayReqEvent) {
        (b_2.b().f(event))
    }

    @Throws(JSONException::class)
    override fun executeScript(executeScriptRequest: ExecuteScriptWebviewPGEvent) {
        // Only the script text travels, under key "script"; the target webview is named by the
        // event's id, not inside the JSON.
        val jsonObject = JSONObject().put("script",executeScriptRequest.parsedPayload.script)
        emitEvent(OverlayReqEvent(executeScriptRequest.parsedPayload.id,WebReqEventType.EXECUTESCRIPT,jsonObject))
    }

    override fun goBack(goBackRequest: GoBackWebviewPGEvent) {
        emitEvent(OverlayReqEvent(goBackRequest.parsedPayload.id,WebReqEventType.GOBACK))
    }

    override fun goForward(goForwardRequest: GoForwardWebviewPGEvent) {
        emitEvent(OverlayReqEvent(goForwardRequest.parsedPayload.id,WebReqEventType.GOFORWARD))
    }

    @Throws(JSONException::class)
    override fun loadData(loadDataRequest: LoadDataWebviewPGEvent) {
        // Payload fields are renamed for the overlay: mimetype goes under "mimeType" and url under
        // "baseUrl", next to "data" and "encoding". The reading side must use these exact key
        // names.
        val jsonObject = JSONObject().put("data",loadDataRequest.parsedPayload.data)
        jsonObject.put("mimeType",loadDataRequest.parsedPayload.mimetype)
        jsonObject.put("encoding",loadDataRequest.parsedPayload.encoding)
        jsonObject.put("baseUrl",loadDataRequest.parsedPayload.url)
        emitEvent(OverlayReqEvent(loadDataRequest.parsedPayload.id,WebReqEventType.LOADDATA,jsonObject))
    }

    @Throws(JSONException::class)
    override fun loadFile(loadFileRequest: LoadFileWebviewPGEvent) {
        val jsonObject = JSONObject().put("filePath",loadFileRequest.parsedPayload.filePath)
        emitEvent(OverlayReqEvent(loadFileRequest.parsedPayload.id,WebReqEventType.LOADFILE,jsonObject))
    }

    @Throws(JSONException::class)
    override fun loadHtml(loadHtml: LoadHtmlWebviewPGEvent) {
        // As in loadData, the request's url is sent as "baseUrl" alongside the raw "html" string.
        val jsonObject = JSONObject().put("html",loadHtml.parsedPayload.html)
        jsonObject.put("baseUrl",loadHtml.parsedPayload.url)
        emitEvent(OverlayReqEvent(loadHtml.parsedPayload.id,WebReqEventType.LOADHTML,jsonObject))
    }

    @Throws(JSONException::class)
    override fun loadUrl(loadUrlRequest: LoadUrlWebviewPGEvent) {
        val jsonObject = JSONObject().put("url",loadUrlRequest.parsedPayload.url)
        emitEvent(OverlayReqEvent(loadUrlRequest.parsedPayload.id,WebReqEventType.LOADURL,jsonObject))
    }

    @Subscribe
    fun onWebviewEvent(event : OverlayWebviewEvent) {
        if(event.id != webviewId) {
            return
        }
        // On FINISH, this controller calls l on b_2.b() with itself, but the method keeps going,
        // so the FINISH event itself is still logged and forwarded to the client below.
        if(event.eventType == WebviewEventType.FINISH) {
            b_2.b().l(this)
        }
        Log.d(TAG,"Overlay WebviewEvent Received in Controller :: $event")
        updateToClientEvent(event.id, event.eventType, event.extraJson, event.isSuccess)
    }

    override fun reload(reloadRequest: ReloadWebviewPGEvent) {
        emitEvent(OverlayReqEvent(reloadRequest.parsedPayload.id,WebReqEventType.RELOAD))
    }

    /**
     * Unlike setBackgroundResource, a background colour is not forwarded to the overlay; this
     * override only logs an error.
     */
    override fun setBackgroundColor(setBackgroundColorRequest: SetBackgroundColorWebviewPGEvent) {
        Log.e(TAG,"setBackgroundColor :: Called on wrong controller...")
    }

    @Throws(JSONException::class)
    override fun setBackgroundResource(setBackgroundRequest: SetBackgroundResourceWebviewPGEvent) {
        emitEvent(OverlayReqEvent(setBackgroundRequest.parsedPayload.id,WebReqEventType.SETBACKGROUNDRESOURCE, JSONObject().apply {
            put("resId",setBackgroundRequest.parsedPayload.resId)
        }))
    }

    override fun setJavaScriptInterfaceSchema(setJsSchemaRequest: SetJavaScriptInterfaceSchemaWebviewPGEvent) {
        Log.e(TAG,"setJavaScriptInterfaceSchema :: Called in Wrong Controller")
    }

    /**
     * Position, scale-to-fit and visibility requests, like the animation ones, only log at info
     * level and leave the overlay unchanged.
     */
    override fun setPosition(positionRequest: PositionWebivewPGEvent) {
        Log.i(TAG, "setPosition called on wrong controller")
    }

    override fun setScaleToFit(scaleToFitRequest: ScaleToFitWebviewPGEvent) {
        Log.i(TAG, "setScaleToFit called on wrong controller")
    }

    override fun setVisibility(visibilityRequest: VisibilityWebviewPGEvent) {
        Log.i(TAG, "setVisibility called on wrong controller")
    }

    override fun stopLoading(stopLoadingRequest: StopLoadingWebviewPGEvent) {
        emitEvent(OverlayReqEvent(stopLoadingRequest.parsedPayload.id,WebReqEventType.STOPLOADING))
    }
}
