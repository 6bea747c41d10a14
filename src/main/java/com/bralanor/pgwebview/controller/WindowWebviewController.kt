/*
 * Runs one webview inside a movable frame on the given activity's screen and answers each client
 * request through updateToClientEvent. create must come first: it stores webviewId at once, then
 * on the UI thread builds the PGWebView and its FrameLayout, places the frame at the requested
 * bounds, reports CREATED and calls attach. Every later request acts on webView, window and bounds
 * on the UI thread, several of them by handing the controller and request to an app.tasks
 * Runnable. Subclasses change only how the frame is attached, detached, minimised and maximised.
 */
package com.bralanor.pgwebview.controller

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.tasks.DataLoadTask
import app.tasks.GoBackTask
import app.tasks.GoForwardTask
import app.tasks.HtmlLoadTask
import app.tasks.JavaScriptInterfaceTask
import app.tasks.ReloadTask
import app.tasks.SourceUpdateTask
import app.tasks.SurfaceUpdateTask
import app.tasks.UrlLoadTask
import com.bralanor.pgwebview.WebviewManagerCallbacks
import com.bralanor.pgwebview.communication.WebviewRequestEventHandler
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
import com.bralanor.pgwebview.communication.internal.eventbus.event.JsInterfaceInternalEvent
import com.bralanor.pgwebview.communication.internal.eventbus.event.WindowWebviewEvent
import com.bralanor.pgwebview.custom.PGWebView
import com.bralanor.pgwebview.custom.WindowWebviewCommInterface
import com.bralanor.pgwebview.enums.WebviewEventType
import com.google.gson.Gson
import cv.b_2
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.io.File
import java.util.concurrent.FutureTask

/**
 * Drives a webview laid into the given activity's screen, in a frame at the position and size of
 * its create request (0 for a size fills the screen). Each request runs on the UI thread and is
 * answered with its own event: CREATED, CLOSED, MINIMIZED, MAXIMIZED, CANGOBACK, CANGOFORWARD,
 * JSCALLBACK (a script's value), ANIMATIONFINISHED, SETCONTENTSIZEFINISH, and RESPONSE_FOR_UNITY
 * with the request's action for the rest; loads are answered by the page: STARTED_LOADING, LOADED
 * or LOADERROR. Durations are in seconds.
 */
open class WindowWebviewController(val activity: Activity, managerCallbacks: WebviewManagerCallbacks) :
    BaseWebviewController(managerCallbacks), WindowWebviewCommInterface {
    /**
     * Empty until create sets it. Every answer this controller sends carries this id, whatever id
     * a request names.
     */
    internal var webviewId = ""
    /**
     * Set on the UI thread inside create, so touching it before that block has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var webView: PGWebView
    /** The frame the webview fills, placed in the screen. */
    internal lateinit var window: FrameLayout
    /**
     * Holds the frame's posX, posY, width and height from create or the latest setPosition.
     * minimize returns the frame to these values, while maximize, setHeight and the animations
     * leave them alone.
     */
    private var bounds = intArrayOf(0, 0, 0, 0)

    override fun create(webviewCreateRequest: CreateWebviewPGEvent) {
        val request = webviewCreateRequest.parsedPayload
        // Set before the UI-thread block so that the id is ready for requests read on other
        // threads. The UI thread runs posted work in order, so requests posted after create find
        // webView and window already built.
        webviewId = request.id
        activity.runOnUiThread {
            webView = PGWebView(activity)
            // A null configuration skips setupWebviewConfiguration entirely.
            request.webViewConfiguration?.let { webView.setupWebviewConfiguration(it) }
            if (request.isBackGroundTransparent) webView.setBackgroundColor(Color.TRANSPARENT)
            // The client is set before any load, so the first page's start, finish and errors
            // already reach the client.
            webView.webViewClient = object : WebViewClient() {
                // A null url drops the key, because JSONObject.put with a null value removes it.
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) =
                    onEventReceived(WindowWebviewEvent(webviewId, WebviewEventType.STARTED_LOADING, JSONObject().put("url", url)))

                override fun onPageFinished(view: WebView, url: String?) =
                    onEventReceived(WindowWebviewEvent(webviewId, WebviewEventType.LOADED, JSONObject().put("url", url)))

                override fun onReceivedError(view: WebView, resourceRequest: WebResourceRequest, error: WebResourceError) {
                    // Only main-frame failures count, so a broken image or script on the page
                    // sends nothing. The error always carries the fixed LOAD_ERROR text rather
                    // than the WebView's description, and isSuccess is false so that the error
                    // body is used.
                    if (resourceRequest.isForMainFrame) onEventReceived(WindowWebviewEvent(webviewId, WebviewEventType.LOADERROR,
                        JSONObject().put("errorMessage", LOAD_ERROR), false))
                }
            }
            // Interfaces registered for this id beforehand are added before the first load, since
            // a page sees only objects added before it loads.
            WebviewRequestEventHandler.getJsInterfaceList(webviewId)?.forEach { webView.addJavascriptInterface(it.jsClass, it.jsName) }
            window = FrameLayout(activity)
            // The webview always fills the frame, so place, setHeight and the animations move and
            // size the webview by changing only the frame.
            window.addView(webView, FrameLayout.LayoutParams(MATCH, MATCH))
            // Example: posX 40, posY 100, width 0, height 500 gives a full-width frame 500 pixels
            // tall, placed 40 across and 100 down.
            bounds = intArrayOf(request.posX, request.posY, request.width, request.height)
            place(bounds)
            b_2.b().j(this)
            // CREATED is sent before attach, so the client gets it ahead of STARTED_LOADING for
            // the first page. A null metaData leaves that key out, while Gson turns a null
            // customWebviewResponse into the text "null".
            updateToClientEvent(webviewId, WebviewEventType.CREATED, JSONObject().put("metaData", request.metaData)
                .put("webviewResponse", Gson().toJson(request.customWebviewResponse)), true)
            attach(request.url)
        }
    }

    /** Lays the frame into the screen and loads the first page. */
    protected open fun attach(url: String) {
        // The frame goes on top of the activity's content view, and the first page loads right
        // after it.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(window)
        loadUrlWebview(webviewId, url)
    }

    /**
     * Removes the frame from whatever parent holds it; a frame with no parent is left alone.
     */
    protected open fun detach() {
        (window.parent as? ViewGroup)?.removeView(window)
    }

    /**
     * Builds the frame's params from bounds, where a width or height of 0 or less means
     * MATCH_PARENT, and sets x and y in pixels.
     */
    private fun place(bounds: IntArray) {
        window.layoutParams = FrameLayout.LayoutParams(size(bounds[2]), size(bounds[3]))
        window.x = bounds[0].toFloat()
        window.y = bounds[1].toFloat()
    }

    /**
     * Example: 0 or -1 gives MATCH_PARENT, and 320 stays 320.
     */
    private fun size(value: Int) = if (value > 0) value else MATCH

    /**
     * Turns overview mode and the wide viewport on or off together. With both on, the page lays
     * out to its viewport and zooms out to fit the frame.
     */
    private fun fitContent(fit: Boolean) {
        webView.settings.loadWithOverviewMode = fit
        webView.settings.useWideViewPort = fit
    }

    /**
     * Answers a request that needs only a receipt with RESPONSE_FOR_UNITY, echoing the request's
     * action.
     */
    private fun acknowledge(action: String) =
        updateToClientEvent(webviewId, WebviewEventType.RESPONSE_FOR_UNITY, JSONObject().put("action", action), true)

    /**
     * Runs block on the UI thread and makes the caller wait for its value. On the UI thread
     * itself, runOnUiThread runs the block at once, so there is no wait. An exception in block
     * comes back from get wrapped in ExecutionException.
     */
    private fun <T> onUiThread(block: () -> T): T = FutureTask(block).also { activity.runOnUiThread(it) }.get()

    private fun animate(seconds: Float, posX: Int?, posY: Int?, toScale: Float?) {
        // Seconds become milliseconds, for example 0.75 becomes 750. A negative duration makes
        // setDuration throw IllegalArgumentException.
        val animator = window.animate().setDuration((seconds * 1000).toLong())
        // Null targets are not animated, so a move keeps the current scale and a scale keeps the
        // current position.
        posX?.let { animator.x(it.toFloat()) }
        posY?.let { animator.y(it.toFloat()) }
        toScale?.let { animator.scaleX(it).scaleY(it) }
        // The end action runs only if the animation ends normally; a cancelled animation sends no
        // ANIMATIONFINISHED.
        animator.withEndAction { updateToClientEvent(webviewId, WebviewEventType.ANIMATIONFINISHED, null, true) }.start()
    }

    /**
     * Changes only the frame's height, with 0 or less meaning MATCH_PARENT. Reassigning the params
     * makes the view lay out again. bounds is not updated, so a later minimize restores the
     * earlier height.
     */
    private fun setHeight(height: Int) {
        window.layoutParams = window.layoutParams.apply { this.height = size(height) }
    }

    /**
     * Routes events raised by the webview client straight into a client response, keeping their id
     * and success flag.
     */
    override fun onEventReceived(event: WindowWebviewEvent) =
        updateToClientEvent(event.id, event.eventType, event.extraJson, event.isSuccess)

    /** Messages the page sends through a schema's interface (see setJavaScriptInterfaceSchema). */
    @Subscribe
    fun onJsInterfaceEvent(event: JsInterfaceInternalEvent) {
        // Several controllers can exist at once, and the event names the webview whose page posted
        // it, so events for other webviews are dropped.
        if (event.webviewId != webviewId) return
        updateToClientEvent(webviewId, WebviewEventType.JSCALLBACK,
            JSONObject().put("jsCallBackName", event.jsCallBackName).put("payload", event.payload), true)
    }

    /** Full screen. */
    override fun maximize(id: String, requestId: String) = activity.runOnUiThread {
        // Places the frame at 0,0 with both sizes MATCH_PARENT and leaves bounds unchanged, so
        // minimize can return to them.
        place(intArrayOf(0, 0, 0, 0))
        updateToClientEvent(webviewId, WebviewEventType.MAXIMIZED, null, true)
    }

    /** Back to the position and size it was given. */
    override fun minimize(id: String, requestId: String) = activity.runOnUiThread {
        // bounds was last set by create or setPosition. For example, (40, 100, 0, 500) brings back
        // the full-width frame 500 pixels tall.
        place(bounds)
        updateToClientEvent(webviewId, WebviewEventType.MINIMIZED, null, true)
    }

    override fun animatedMove(animatedMoveRequest: AnimatedMoveWebviewPGEvent) = activity.runOnUiThread {
        val request = animatedMoveRequest.parsedPayload
        // The height is set before the move starts. A null isScaleRequired counts as true, so
        // fitting stays on unless the request turns it off.
        setHeight(request.height)
        fitContent(request.isScaleRequired != false)
        animate(request.duration, request.posX, request.posY, null)
    }

    override fun animatedScale(animatedScaleRequest: AnimatedScaleWebviewPGEvent) = activity.runOnUiThread {
        val request = animatedScaleRequest.parsedPayload
        // The start scale applies at once, so an animation from 0.5 to 1 first jumps to half size
        // and then grows about the frame's centre.
        window.scaleX = request.fromScale
        window.scaleY = request.fromScale
        animate(request.duration, null, null, request.toScale)
    }

    override fun animatedScaleAndMove(animatedScaleAndMoveRequest: AnimatedScaleAndMoveWebviewPGEvent) = activity.runOnUiThread {
        val request = animatedScaleAndMoveRequest.parsedPayload
        // Same steps as animatedMove and animatedScale together, but without touching the fit
        // settings.
        setHeight(request.height)
        window.scaleX = request.fromScale
        window.scaleY = request.fromScale
        animate(request.duration, request.posX, request.posY, request.toScale)
    }

    override fun canGoBack(canGoBackRequest: CanGoBackWebviewPGEvent): Boolean {
        // Makes the calling thread wait until the UI thread reads the history; the same value is
        // both sent to the client and returned.
        val canGoBack = onUiThread { webView.canGoBack() }
        updateToClientEvent(webviewId, WebviewEventType.CANGOBACK, JSONObject().put("canGoBack", canGoBack), true)
        return canGoBack
    }

    override fun canGoForward(canGoForwardRequest: CanGoForwardWebviewPGEvent): Boolean {
        val canGoForward = onUiThread { webView.canGoForward() }
        updateToClientEvent(webviewId, WebviewEventType.CANGOFORWARD, JSONObject().put("canGoForward", canGoForward), true)
        return canGoForward
    }

    override fun close(closeRequest: CloseWebviewPGEvent) = activity.runOnUiThread(SurfaceUpdateTask(this, closeRequest, 0))

    override fun executeScript(executeScriptRequest: ExecuteScriptWebviewPGEvent) = activity.runOnUiThread {
        // The callback runs on the UI thread with the script's value as JSON text, for example "2"
        // for 1+1, or "null" when the script gives no value.
        webView.evaluateJavascript(executeScriptRequest.parsedPayload.script) { result ->
            updateToClientEvent(webviewId, WebviewEventType.JSCALLBACK, JSONObject().put("result", result), true)
        }
    }

    override fun goBack(goBackRequest: GoBackWebviewPGEvent) = activity.runOnUiThread(GoBackTask(this, goBackRequest, 0))

    override fun goForward(goForwardRequest: GoForwardWebviewPGEvent) = activity.runOnUiThread(GoForwardTask(this, goForwardRequest, 0))

    override fun loadData(loadDataRequest: LoadDataWebviewPGEvent) = activity.runOnUiThread(DataLoadTask(this, loadDataRequest, 0))

    override fun loadFile(loadFileRequest: LoadFileWebviewPGEvent) = activity.runOnUiThread(SourceUpdateTask(this, loadFileRequest, 0))

    override fun loadHtml(loadHtml: LoadHtmlWebviewPGEvent) = activity.runOnUiThread(HtmlLoadTask(this, loadHtml, 0))

    /**
     * Loads the page under webviewId, whatever id the request carries.
     */
    override fun loadUrl(loadUrlRequest: LoadUrlWebviewPGEvent) = loadUrlWebview(webviewId, loadUrlRequest.parsedPayload.url)

    private fun loadUrlWebview(id: String, url: String) = activity.runOnUiThread(UrlLoadTask(this, id, url, 0))

    override fun reload(reloadRequest: ReloadWebviewPGEvent) = activity.runOnUiThread(ReloadTask(this, reloadRequest, 0))

    override fun setBackgroundColor(setBackgroundColorRequest: SetBackgroundColorWebviewPGEvent) = activity.runOnUiThread {
        // The resId value is applied as a packed ARGB colour, because View.setBackgroundColor
        // takes a colour; for example, 0xFF000000 is opaque black.
        webView.setBackgroundColor(setBackgroundColorRequest.parsedPayload.resId)
        acknowledge(setBackgroundColorRequest.parsedPayload.action)
    }

    override fun setBackgroundResource(setBackgroundRequest: SetBackgroundResourceWebviewPGEvent) = activity.runOnUiThread {
        // setBackgroundResource takes a drawable resource id, and 0 removes the background.
        webView.setBackgroundResource(setBackgroundRequest.parsedPayload.resId)
        acknowledge(setBackgroundRequest.parsedPayload.action)
    }

    override fun setJavaScriptInterfaceSchema(setJsSchemaRequest: SetJavaScriptInterfaceSchemaWebviewPGEvent) =
        activity.runOnUiThread(JavaScriptInterfaceTask(this, setJsSchemaRequest, 0))

    override fun setPosition(positionRequest: PositionWebivewPGEvent) = activity.runOnUiThread {
        val request = positionRequest.parsedPayload
        // Unlike maximize and the animations, this replaces bounds, so later minimize calls return
        // here.
        bounds = intArrayOf(request.posX, request.posY, request.width, request.height)
        place(bounds)
        fitContent(request.isScaleRequired != false)
        updateToClientEvent(webviewId, WebviewEventType.SETCONTENTSIZEFINISH, null, true)
    }

    override fun setScaleToFit(scaleToFitRequest: ScaleToFitWebviewPGEvent) = activity.runOnUiThread {
        // Only the fit settings change; the frame keeps its place and size.
        fitContent(scaleToFitRequest.parsedPayload.scaleToFit)
        updateToClientEvent(webviewId, WebviewEventType.SETCONTENTSIZEFINISH, null, true)
    }

    override fun setVisibility(visibilityRequest: VisibilityWebviewPGEvent) = activity.runOnUiThread {
        // GONE also gives up the frame's space in the layout, unlike INVISIBLE.
        window.visibility = if (visibilityRequest.parsedPayload.visibility) View.VISIBLE else View.GONE
        acknowledge(visibilityRequest.parsedPayload.action)
    }

    override fun stopLoading(stopLoadingRequest: StopLoadingWebviewPGEvent) = activity.runOnUiThread {
        webView.stopLoading()
        acknowledge(stopLoadingRequest.parsedPayload.action)
    }

    /** The UI-thread bodies of the requests that app/tasks' Runnables run (kind 0). */
    companion object {
        private const val TAG = "WindowWebviewController"
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        /**
         * The fixed text that every main-frame load failure reports under errorMessage.
         */
        private const val LOAD_ERROR = "PGWebview Exception - Error while loading the Url."

        @JvmStatic
        fun loadDataOnUiThread(controller: WindowWebviewController, request: LoadDataWebviewPGEvent) {
            val data = request.parsedPayload
            // The request's url is the base for resolving the data's relative links, and no
            // history URL is given.
            controller.webView.loadDataWithBaseURL(data.url, data.data, data.mimetype, data.encoding, null)
        }

        /**
         * HTML always loads as text/html in UTF-8, with the request's url as base.
         */
        @JvmStatic
        fun loadHtmlOnUiThread(controller: WindowWebviewController, request: LoadHtmlWebviewPGEvent) =
            controller.webView.loadDataWithBaseURL(request.parsedPayload.url, request.parsedPayload.html, "text/html", "UTF-8", null)

        @JvmStatic
        fun loadFileOnUiThread(controller: WindowWebviewController, request: LoadFileWebviewPGEvent) =
            controller.webView.loadUrl(Uri.fromFile(File(request.parsedPayload.filePath)).toString())

        @JvmStatic
        fun reloadOnUiThread(controller: WindowWebviewController, request: ReloadWebviewPGEvent) {
            controller.webView.reload()
            // The receipt is sent when the reload starts, not when it finishes; LOADED arrives
            // later from the webview client.
            controller.acknowledge(request.parsedPayload.action)
        }

        @JvmStatic
        fun goBackOnUiThread(controller: WindowWebviewController, request: GoBackWebviewPGEvent) {
            controller.webView.goBack()
            controller.acknowledge(request.parsedPayload.action)
        }

        /**
         * The schema names the object the page reaches the app through: its postMessage(name,
         * payload) comes back to the client as a JSCALLBACK.
         */
        @JvmStatic
        fun setJavaScriptInterfaceSchemaOnUiThread(controller: WindowWebviewController, request: SetJavaScriptInterfaceSchemaWebviewPGEvent) {
            val webviewId = controller.webviewId
            // The object keeps the id read at registration. The page sees it only after its next
            // load, because WebView exposes added interfaces to later page loads.
            controller.webView.addJavascriptInterface(object {
                // postMessage is called on the WebView's JavaScript thread, not the UI thread, so
                // it does no view work and only builds a JsInterfaceInternalEvent from its
                // arguments.
                @JavascriptInterface
                fun postMessage(jsCallBackName: String, payload: String) =
                    b_2.b().f(JsInterfaceInternalEvent(webviewId, jsCallBackName, payload))
            }, request.parsedPayload.schema)
            controller.acknowledge(request.parsedPayload.action)
        }

        @JvmStatic
        fun goForwardOnUiThread(controller: WindowWebviewController, request: GoForwardWebviewPGEvent) {
            controller.webView.goForward()
            controller.acknowledge(request.parsedPayload.action)
        }

        @JvmStatic
        fun closeOnUiThread(controller: WindowWebviewController, request: CloseWebviewPGEvent) {
            b_2.b().l(controller)
            // The frame leaves the screen before the webview is destroyed, because WebView.destroy
            // expects a view that is already out of the hierarchy.
            controller.detach()
            controller.webView.destroy()
            // CLOSED carries only the close request's metaData; a null metaData leaves the key
            // out.
            controller.updateToClientEvent(controller.webviewId, WebviewEventType.CLOSED,
                JSONObject().put("metaData", request.parsedPayload.metaData), true)
        }

        @JvmStatic
        fun loadUrlWebviewOnUiThread(controller: WindowWebviewController, id: String, url: String) {
            Log.d(TAG, "loadUrlWebview :: $id :: $url")
            controller.webView.loadUrl(url)
        }
    }
}
