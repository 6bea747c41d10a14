/*
 * Declares the full set of operations a webview controller must accept, one per external request
 * event type, each taking that event as its input; only maximize and minimize take plain id
 * strings. PopupWebviewController implements every member, forwarding some requests to an overlay
 * activity and logging the rest. The @Throws annotations only affect how Java callers see these
 * methods. Kotlin does not check them, and implementations may omit them, as the popup's close and
 * canGoBack do.
 */
package com.bralanor.pgwebview.controller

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
import org.json.JSONException

interface WebviewController {
    fun maximize(id: String, requestId: String = "")
    fun minimize(id: String, requestId: String = "")
    fun animatedMove(animatedMoveRequest: AnimatedMoveWebviewPGEvent)
    fun animatedScale(animatedScaleRequest: AnimatedScaleWebviewPGEvent)
    fun animatedScaleAndMove(animatedScaleAndMoveRequest: AnimatedScaleAndMoveWebviewPGEvent)
    /**
     * canGoBack is the only member that also declares InterruptedException, so Java callers must
     * handle it. The popup implementation returns true right after posting its request and does
     * not wait.
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun canGoBack(canGoBackRequest: CanGoBackWebviewPGEvent): Boolean
    @Throws(JSONException::class)
    fun canGoForward(canGoForwardRequest: CanGoForwardWebviewPGEvent): Boolean
    @Throws(JSONException::class)
    fun close(closeRequest: CloseWebviewPGEvent)
    @Throws(JSONException::class)
    fun create(webviewCreateRequest: CreateWebviewPGEvent)
    @Throws(JSONException::class)
    fun executeScript(executeScriptRequest: ExecuteScriptWebviewPGEvent)
    /**
     * goBack and goForward declare no exceptions; the popup controller sends them as requests
     * without a JSON payload.
     */
    fun goBack(goBackRequest: GoBackWebviewPGEvent)
    fun goForward(goForwardRequest: GoForwardWebviewPGEvent)
    @Throws(JSONException::class)
    fun loadData(loadDataRequest: LoadDataWebviewPGEvent)
    @Throws(JSONException::class)
    fun loadFile(loadFileRequest: LoadFileWebviewPGEvent)
    @Throws(JSONException::class)
    fun loadHtml(loadHtml: LoadHtmlWebviewPGEvent)
    @Throws(JSONException::class)
    fun loadUrl(loadUrlRequest: LoadUrlWebviewPGEvent)
    fun reload(reloadRequest: ReloadWebviewPGEvent)
    @Throws(JSONException::class)
    fun setBackgroundColor(setBackgroundColorRequest : SetBackgroundColorWebviewPGEvent)
    @Throws(JSONException::class)
    fun setBackgroundResource(setBackgroundRequest: SetBackgroundResourceWebviewPGEvent)
    fun setJavaScriptInterfaceSchema(setJsSchemaRequest: SetJavaScriptInterfaceSchemaWebviewPGEvent)
    /**
     * Position, scale-to-fit and visibility requests are part of the contract even though the
     * popup controller only logs them, so each implementation must at least accept them.
     */
    fun setPosition(positionRequest: PositionWebivewPGEvent)
    fun setScaleToFit(scaleToFitRequest: ScaleToFitWebviewPGEvent)
    fun setVisibility(visibilityRequest: VisibilityWebviewPGEvent)
    fun stopLoading(stopLoadingRequest: StopLoadingWebviewPGEvent)
}
