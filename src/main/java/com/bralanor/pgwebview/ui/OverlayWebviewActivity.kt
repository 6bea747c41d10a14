/*
 * Runs one popup webview as its own screen. initialize reads the create request from the intent
 * extras, builds and configures the webview, reports CREATED and loads the first URL. Later
 * requests arrive through onRequest, are filtered by webviewId and run on the UI thread in
 * handleRequest, which acts on the webview and answers through sendEvent. onDestroy reports FINISH
 * and destroys the webview.
 */
package com.bralanor.pgwebview.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.tasks.GoForwardTask
import app.tasks.SurfaceUpdateTask
import com.bralanor.pgwebview.communication.WebviewRequestEventHandler
import com.bralanor.pgwebview.communication.internal.eventbus.event.OverlayReqEvent
import com.bralanor.pgwebview.communication.internal.eventbus.event.OverlayWebviewEvent
import com.bralanor.pgwebview.custom.PGWebView
import com.bralanor.pgwebview.enums.WebReqEventType
import com.bralanor.pgwebview.enums.WebviewEventType
import com.bralanor.pgwebview.models.WebViewConfiguration
import com.google.gson.Gson
import cv.b_2
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.io.File

/**
 * The overlay (popup) webview screen. PopupWebviewController starts it with the create request's
 * extras and relays the other requests as OverlayReqEvent; it answers each with an
 * OverlayWebviewEvent as the window webview does (see WindowWebviewController), and FINISH when
 * it goes.
 */
class OverlayWebviewActivity : AppCompatActivity() {
    var webviewId: String = ""
    lateinit var webView: PGWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
        b_2.b().j(this)
    }

    private fun initialize() {
        // Missing extras read as an empty bundle, so every value falls back to its default: empty
        // id and url, size 0 and no transparency.
        val extras = intent.extras ?: Bundle()
        webviewId = extras.getString("id").orEmpty()
        (extras.get("orientation") as? Int)?.let { requestedOrientation = it }
        webView = PGWebView(this)
        extras.getString("webviewConfig")?.let { Gson().fromJson(it, WebViewConfiguration::class.java) }
            ?.let { webView.setupWebviewConfiguration(it) }
        // Both the webview and the window need a clear background for the screen below to show
        // through.
        if (extras.getBoolean("isBackGroundTransparent")) {
            webView.setBackgroundColor(Color.TRANSPARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        webView.webViewClient = OverlayWebviewClient(this)
        // Interfaces are added before the first load, since a page sees only objects added before
        // it loads.
        WebviewRequestEventHandler.getJsInterfaceList(webviewId)?.forEach { webView.addJavascriptInterface(it.jsClass, it.jsName) }
        // A width or height of 0, which getInt also gives when the extra is missing, becomes
        // MATCH_PARENT. For example, width 0 and height 600 gives a full-width view 600 pixels
        // tall.
        setContentView(webView, ViewGroup.LayoutParams(size(extras.getInt("width")), size(extras.getInt("height"))))
        // A null metaData or webviewResponse is left out of the JSON, because put with null
        // removes the key.
        sendEvent(WebviewEventType.CREATED, JSONObject().put("metaData", extras.getString("metaData"))
            .put("webviewResponse", extras.getString("webviewResponse")))
        loadUrl(this, extras.getString("url").orEmpty())
    }

    private fun size(value: Int) = if (value > 0) value else ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * isSuccess defaults to true, and no call in this class passes false.
     */
    fun sendEvent(eventType: WebviewEventType, extraJson: JSONObject?, isSuccess: Boolean = true) {
        b_2.b().f(OverlayWebviewEvent(webviewId, eventType, extraJson, isSuccess))
    }

    @Subscribe
    fun onRequest(event: OverlayReqEvent) {
        // Requests for other ids are ignored. A null payload becomes an empty object, so the
        // optString and optInt reads below give "" and 0.
        if (event.id == webviewId) runOnUiThread { handleRequest(event.webReqEventType, event.payload ?: JSONObject()) }
    }

    private fun handleRequest(type: WebReqEventType, payload: JSONObject) {
        when (type) {
            WebReqEventType.LOADURL -> runOnUiThread(GoForwardTask(this, payload.optString("url"), 1))
            // The load requests send no RESPONSE_FOR_UNITY receipt.
            WebReqEventType.LOADDATA -> webView.loadDataWithBaseURL(payload.optString("baseUrl"), payload.optString("data"),
                payload.optString("mimeType"), payload.optString("encoding"), null)
            WebReqEventType.LOADHTML -> webView.loadDataWithBaseURL(payload.optString("baseUrl"), payload.optString("html"),
                "text/html", "UTF-8", null)
            WebReqEventType.LOADFILE -> webView.loadUrl(Uri.fromFile(File(payload.optString("filePath"))).toString())
            WebReqEventType.EXECUTESCRIPT -> runOnUiThread(SurfaceUpdateTask(this, payload.optString("script"), 1))
            // The history is read directly, because handleRequest only ever runs on the UI thread
            // through onRequest.
            WebReqEventType.CANGOBACK -> sendEvent(WebviewEventType.CANGOBACK, JSONObject().put("canGoBack", webView.canGoBack()))
            WebReqEventType.CANGOFORWARD ->
                sendEvent(WebviewEventType.CANGOFORWARD, JSONObject().put("canGoForward", webView.canGoForward()))
            WebReqEventType.CLOSE -> {
                // CLOSED goes out before finish. onDestroy then adds FINISH, so a screen closed by
                // request answers with both.
                sendEvent(WebviewEventType.CLOSED, null)
                finish()
            }
            else -> {
                // These requests share one receipt, RESPONSE_FOR_UNITY with the type's name as
                // action, for example "RELOAD". A type not listed here returns with no answer at
                // all.
                when (type) {
                    WebReqEventType.GOBACK -> webView.goBack()
                    WebReqEventType.GOFORWARD -> webView.goForward()
                    WebReqEventType.RELOAD -> webView.reload()
                    WebReqEventType.STOPLOADING -> webView.stopLoading()
                    // A missing resId reads as 0, which removes the background.
                    WebReqEventType.SETBACKGROUNDRESOURCE -> webView.setBackgroundResource(payload.optInt("resId"))
                    else -> return
                }
                sendEvent(WebviewEventType.RESPONSE_FOR_UNITY, JSONObject().put("action", type.name))
            }
        }
    }

    override fun onDestroy() {
        b_2.b().l(this)
        // FINISH is sent whenever the screen is destroyed, whether after CLOSE or for any other
        // reason, and the webview is destroyed before the activity's own teardown.
        sendEvent(WebviewEventType.FINISH, null)
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        /** Loads a page (GoForwardTask's kind 1). */
        @JvmStatic
        fun loadUrl(activity: OverlayWebviewActivity, url: String) {
            activity.webView.loadUrl(url)
        }

        /** Runs a script and answers with its value (SurfaceUpdateTask's kind 1). */
        @JvmStatic
        fun executeScript(activity: OverlayWebviewActivity, script: String) {
            // The callback runs on the UI thread with the value as JSON text, for example "null"
            // when the script returns nothing.
            activity.webView.evaluateJavascript(script) { result ->
                activity.sendEvent(WebviewEventType.JSCALLBACK, JSONObject().put("result", result))
            }
        }
    }
}
