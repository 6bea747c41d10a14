/*
 * Routes webview requests by id. createWebview picks a controller for the payload's webviewType,
 * stores it with the request's callback, and has it create the webview. Every later request goes
 * through on, which looks up the controller, records the request's callback and runs one
 * operation. Controllers report back through onWebviewEvent, which drops the controller once it is
 * closed and posts to the stored callback. The resumed activity, tracked through application
 * lifecycle callbacks, is what window controllers are given.
 */
package com.bralanor.pgwebview

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.communication.CommunicationInterface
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
import com.bralanor.pgwebview.communication.external.eventbus.events.MaximizeWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.MinimizeWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.PositionWebivewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.ReloadWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.ScaleToFitWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.SetBackgroundColorWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.SetBackgroundResourceWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.SetJavaScriptInterfaceSchemaWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.StopLoadingWebviewPGEvent
import com.bralanor.pgwebview.communication.external.eventbus.events.VisibilityWebviewPGEvent
import com.bralanor.pgwebview.controller.MinMaxWindowWebviewController
import com.bralanor.pgwebview.controller.PopupWebviewController
import com.bralanor.pgwebview.controller.WebviewController
import com.bralanor.pgwebview.controller.WindowWebviewController
import com.bralanor.pgwebview.enums.WebviewEventType
import com.bralanor.pgwebview.util.WebviewUtil

/**
 * Keeps one controller per webview id and hands each request to the controller of its id. What a
 * webview reports goes back through communicationInterface to the callback of the latest request
 * for its id that named one; a request for an id with no webview is answered with an error.
 */
class PGWebviewManager(private val context: Context, private val communicationInterface: CommunicationInterface) :
    WebviewManagerCallbacks {
    /**
     * Maps a webview id to its controller; an entry is removed only when the webview reports
     * CLOSED.
     */
    private val controllers = HashMap<String, WebviewController>()
    /**
     * Maps a webview id to the callback that receives its reports. An entry is replaced only by a
     * later request for that id that carries a callback, and is not removed on close.
     */
    private val callbacks = HashMap<String, EventInfo>()

    /** Window webviews are laid into the screen in front; the manager may be made with no Activity. */
    private var resumedActivity: Activity? = context as? Activity

    /**
     * Without an Application context no tracking happens, and resumedActivity keeps the value set
     * at construction.
     */
    init {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { resumedActivity = activity }
            // Pausing does not clear it: a paused activity stays the target until another one
            // resumes or it is destroyed.
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                // Cleared only for the current one, so destroying a background activity keeps the
                // target.
                if (resumedActivity == activity) resumedActivity = null
            }
        })
    }

    fun createWebview(request: CreateWebviewPGEvent) {
        val id = request.parsedPayload.id
        // Read once, so the controller is built for the activity resumed at this moment.
        val activity = resumedActivity
        // POPUP needs only the context, WINDOW any activity and MINMAX a FragmentActivity. MINMAX
        // while a plain Activity is resumed gives null and the "Activity context required" error,
        // and a lowercase "popup" gives the incorrect-type error.
        val controller = when (request.parsedPayload.webviewType) {
            "POPUP" -> PopupWebviewController(context, this)
            "WINDOW" -> activity?.let { WindowWebviewController(it, this) }
            "MINMAX" -> (activity as? FragmentActivity)?.let { MinMaxWindowWebviewController(it, this) }
            else -> return replyError(request, "PGWebview Exception - Incorrect webviewType option provided.")
        } ?: return replyError(request, "PGWebview Exception - Activity context required.")
        // A second create with an existing id replaces the earlier controller in the map.
        controllers[id] = controller
        // Recorded before create, so reports the controller makes while creating already reach the
        // callback.
        request.callbackData?.let { callbacks[id] = it }
        controller.create(request)
    }

    /**
     * Each operation below goes through on: an unknown id is answered with NOT_FOUND and nothing
     * runs.
     */
    fun closeWebview(request: CloseWebviewPGEvent) = on(request, request.parsedPayload.id) { it.close(request) }
    /**
     * minimize and maximize hand the controller only the id.
     */
    fun minimize(request: MinimizeWebviewPGEvent) = on(request, request.parsedPayload.id) { it.minimize(request.parsedPayload.id) }
    fun maximize(request: MaximizeWebviewPGEvent) = on(request, request.parsedPayload.id) { it.maximize(request.parsedPayload.id) }
    fun setVisibility(request: VisibilityWebviewPGEvent) = on(request, request.parsedPayload.id) { it.setVisibility(request) }
    fun setPosition(request: PositionWebivewPGEvent) = on(request, request.parsedPayload.id) { it.setPosition(request) }
    fun animatedMove(request: AnimatedMoveWebviewPGEvent) = on(request, request.parsedPayload.id) { it.animatedMove(request) }
    fun animatedScale(request: AnimatedScaleWebviewPGEvent) = on(request, request.parsedPayload.id) { it.animatedScale(request) }
    fun animatedScaleAndMove(request: AnimatedScaleAndMoveWebviewPGEvent) = on(request, request.parsedPayload.id) { it.animatedScaleAndMove(request) }
    fun setScaleToFit(request: ScaleToFitWebviewPGEvent) = on(request, request.parsedPayload.id) { it.setScaleToFit(request) }
    fun loadUrl(request: LoadUrlWebviewPGEvent) = on(request, request.parsedPayload.id) { it.loadUrl(request) }
    fun executeScript(request: ExecuteScriptWebviewPGEvent) = on(request, request.parsedPayload.id) { it.executeScript(request) }
    fun loadData(request: LoadDataWebviewPGEvent) = on(request, request.parsedPayload.id) { it.loadData(request) }
    fun loadHtml(request: LoadHtmlWebviewPGEvent) = on(request, request.parsedPayload.id) { it.loadHtml(request) }
    fun loadFile(request: LoadFileWebviewPGEvent) = on(request, request.parsedPayload.id) { it.loadFile(request) }
    fun stopLoading(request: StopLoadingWebviewPGEvent) = on(request, request.parsedPayload.id) { it.stopLoading(request) }
    fun reload(request: ReloadWebviewPGEvent) = on(request, request.parsedPayload.id) { it.reload(request) }
    fun canGoBack(request: CanGoBackWebviewPGEvent) = on(request, request.parsedPayload.id) { it.canGoBack(request) }
    fun canGoForward(request: CanGoForwardWebviewPGEvent) = on(request, request.parsedPayload.id) { it.canGoForward(request) }
    fun goForward(request: GoForwardWebviewPGEvent) = on(request, request.parsedPayload.id) { it.goForward(request) }
    fun goBack(request: GoBackWebviewPGEvent) = on(request, request.parsedPayload.id) { it.goBack(request) }
    fun setBackgroundResource(request: SetBackgroundResourceWebviewPGEvent) = on(request, request.parsedPayload.id) { it.setBackgroundResource(request) }
    fun setBackgroundColor(request: SetBackgroundColorWebviewPGEvent) = on(request, request.parsedPayload.id) { it.setBackgroundColor(request) }
    fun setJavaScriptInterfaceSchema(request: SetJavaScriptInterfaceSchemaWebviewPGEvent) =
        on(request, request.parsedPayload.id) { it.setJavaScriptInterfaceSchema(request) }

    /**
     * The answer of the webview of the request's id, on the caller's thread; throws when there is
     * no such webview.
     */
    fun syncCanGoBack(request: CanGoBackWebviewPGEvent): Boolean {
        // Unlike on, a missing webview throws instead of replying, and the request's callback is
        // not recorded.
        val controller = controllers[request.parsedPayload.id] ?: throw IllegalStateException(NOT_FOUND)
        return controller.canGoBack(request)
    }

    override fun onWebviewEvent(id: String, eventType: WebviewEventType, responseBody: String) {
        // Removed first, so later requests for this id get NOT_FOUND, while this closing report
        // still reaches the callback.
        if (eventType == WebviewEventType.CLOSED) controllers.remove(id)
        // A report for an id with no callback is dropped; the body is passed on unchanged.
        callbacks[id]?.let { communicationInterface.onReceive(PGEvent(it, responseBody)) }
    }

    /**
     * Being inline, the return in the elvis below leaves on right after the error reply.
     */
    private inline fun on(request: PGEvent, id: String, operation: (WebviewController) -> Unit) {
        val controller = controllers[id] ?: return replyError(request, NOT_FOUND)
        // Recorded before the operation, so its reports go to this request's caller. After a
        // create with callback A, a loadUrl with callback B sends every later report for the id to
        // B.
        request.callbackData?.let { callbacks[id] = it }
        operation(controller)
    }

    /**
     * An error for a request without callbackData is dropped unseen.
     */
    private fun replyError(request: PGEvent, errorMessage: String) {
        request.callbackData?.let {
            communicationInterface.onReceive(PGEvent(it, WebviewUtil.generateErrorResponseBody(errorMessage)))
        }
    }

    companion object {
        /**
         * Shared by on and syncCanGoBack.
         */
        private const val NOT_FOUND = "PGWebview Exception - Not able to find the webview corresponding to the webViewId."
    }
}
