/*
 * Defines the single callback that receives outgoing webview events.
 */
package com.bralanor.pgwebview.communication

import android.content.Context
import android.util.Log

import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.bralanor.pgwebview.PGWebviewManager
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
import com.bralanor.pgwebview.communication.external.eventbus.events.JsInterfaceHolder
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
import com.bralanor.pgwebview.enums.WebReqEventType
import com.bralanor.pgwebview.enums.WebReqEventType.*
import com.bralanor.pgwebview.models.BaseWebViewRequest

import eventbus.RequestHandler

import json.JsonDataParser

import org.json.JSONObject

/**
 * The context is used only to build the manager. Unless a bus is injected, each handler creates
 * and registers on its own new PGEventBus, so callers sharing a bus must pass it in.
 */
class WebviewRequestEventHandler(ctx: Context, private val pgEventBus: PGEventBus = PGEventBus()) :
    PGModuleInterface, CommunicationInterface {
    /**
     * Module type string returned through the PGModuleInterface contract.
     */
    override fun getType(): String = "webview"
    /**
     * Simple class name used as the log tag for every message below.
     */
    private val TAG = WebviewRequestEventHandler::class.java.simpleName
    /**
     * The manager is handed this instance, whose onReceive reposts anything it receives onto the
     * same bus. Properties initialize in declaration order, so the manager exists before the init
     * block registers on the bus.
     */
    private val pgWebviewManager = PGWebviewManager(ctx, this)

    init {
        // Registration happens last in construction, after TAG and the manager are set, so a
        // handler dispatched right away never sees an unbuilt manager.
        pgEventBus.register(this)
    }

    /**
     * Maps a raw bus event to its typed request event by the enum constant named in
     * eventData.name, delegating field extraction to each event class's parse. For example, the
     * name "LOADURL" selects LoadUrlWebviewPGEvent.parse. Any failure here gives null instead of
     * an exception.
     */
    override fun convert(pgEvent: PGEvent): PGEvent? {
        return try {
            // valueOf needs an exact, case-sensitive constant name. "loadurl" or an unknown name
            // throws IllegalArgumentException, which the catch turns into null.
            val eventType: WebReqEventType = WebReqEventType.valueOf(pgEvent.eventData.name)
            // The when is an expression with no else branch, so it must cover every
            // WebReqEventType. Adding a constant to the enum will not compile until a branch is
            // added here.
            when(eventType) {
                CREATE -> CreateWebviewPGEvent.parse(pgEvent)
                MINIMIZE -> MinimizeWebviewPGEvent.parse(pgEvent)
                MAXIMIZE -> MaximizeWebviewPGEvent.parse(pgEvent)
                CLOSE -> CloseWebviewPGEvent.parse(pgEvent)
                SETVISIBILITY -> VisibilityWebviewPGEvent.parse(pgEvent)
                SETPOSITION -> PositionWebivewPGEvent.parse(pgEvent)
                ANIMATEDMOVE -> AnimatedMoveWebviewPGEvent.parse(pgEvent)
                ANIMATEDSCALE -> AnimatedScaleWebviewPGEvent.parse(pgEvent)
                ANIMATEDSCALEANDMOVE -> AnimatedScaleAndMoveWebviewPGEvent.parse(pgEvent)
                SETSCALETOFIT -> ScaleToFitWebviewPGEvent.parse(pgEvent)
                LOADURL -> LoadUrlWebviewPGEvent.parse(pgEvent)
                EXECUTESCRIPT -> ExecuteScriptWebviewPGEvent.parse(pgEvent)
                LOADDATA -> LoadDataWebviewPGEvent.parse(pgEvent)
                LOADHTML -> LoadHtmlWebviewPGEvent.parse(pgEvent)
                LOADFILE -> LoadFileWebviewPGEvent.parse(pgEvent)
                STOPLOADING -> StopLoadingWebviewPGEvent.parse(pgEvent)
                RELOAD -> ReloadWebviewPGEvent.parse(pgEvent)
                CANGOBACK -> CanGoBackWebviewPGEvent.parse(pgEvent)
                CANGOFORWARD -> CanGoForwardWebviewPGEvent.parse(pgEvent)
                GOFORWARD -> GoForwardWebviewPGEvent.parse(pgEvent)
                GOBACK -> GoBackWebviewPGEvent.parse(pgEvent)
                SETBACKGROUNDRESOURCE -> SetBackgroundResourceWebviewPGEvent.parse(pgEvent)
                SETBACKGROUNDCOLOR -> SetBackgroundColorWebviewPGEvent.parse(pgEvent)
                SETJAVASCRIPTINTERFACESCHEMA -> SetJavaScriptInterfaceSchemaWebviewPGEvent.parse(
                    pgEvent
                )
            }

        } catch (e: Exception) {
            // Exceptions from valueOf and from every parse call end up here. The trace is printed,
            // and null is returned so the event is not converted.
            e.printStackTrace()
            null
        }
    }

    /**
     * Outgoing events from the manager are posted back onto the bus unchanged, which lets other
     * registered modules pick them up.
     */
    override fun onReceive(pgEvent: PGEvent) {
        pgEventBus.postEvent(pgEvent)
    }

    @RequestHandler
    fun onSetBackgroundColorRequest(request: SetBackgroundColorWebviewPGEvent) {
        Log.d(
            TAG,
            "onSetBackgroundColorRequest :: WebView Go Forward Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // Passes the whole typed event on; reading the colour value is left to the manager.
        pgWebviewManager.setBackgroundColor(request)
    }
    @RequestHandler
    fun onSetBackgroundResourceRequest(request: SetBackgroundResourceWebviewPGEvent) {
        Log.d(
            TAG,
            "onSetBackgroundResourceRequest :: WebView Go Forward Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.setBackgroundResource(request)
    }
    @RequestHandler
    fun onSetJavaScriptInterfaceSchemaRequest(request: SetJavaScriptInterfaceSchemaWebviewPGEvent) {
        Log.d(
            TAG,
            "onSetJavaScriptInterfaceSchemaRequest :: WebView Go Forward Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // The request passes through untouched; how it relates to the JS interface map in the
        // companion is decided in the manager.
        pgWebviewManager.setJavaScriptInterfaceSchema(request)
    }
    @RequestHandler
    fun onWebviewAnimatedMoveRequest(request: AnimatedMoveWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewAnimatedMoveRequest :: WebView Animated Move Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.animatedMove(request)
    }
    @RequestHandler
    fun onWebviewAnimatedScaleAndMoveRequest(request: AnimatedScaleAndMoveWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewAnimatedScaleAndMoveRequest :: WebView Animated Scale And Move Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.animatedScaleAndMove(request)
    }
    @RequestHandler
    fun onWebviewAnimatedScaleRequest(request: AnimatedScaleWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewAnimatedScaleRequest :: WebView Animated Scale Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.animatedScale(request)
    }
    @RequestHandler
    fun onWebviewAnimatedScaleToFitRequest(request: ScaleToFitWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewAnimatedScaleToFitRequest :: WebView Animated Scale To Fit Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // ScaleToFitWebviewPGEvent, produced for SETSCALETOFIT, is routed to setScaleToFit despite
        // this method's "Animated" name.
        pgWebviewManager.setScaleToFit(request)
    }
    @RequestHandler
    fun onWebviewCanGoBackRequest(request: CanGoBackWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewCanGoBackRequest :: WebView Can Go back Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // The asynchronous query path hands the event to the manager and returns nothing here. The
        // synchronous variant in processSyncRequest calls syncCanGoBack and wraps its result
        // instead.
        pgWebviewManager.canGoBack(request)
    }
    @RequestHandler
    fun onWebviewCanGoForwardRequest(request: CanGoForwardWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewCanGoForwardRequest :: WebView Can Go Forward Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.canGoForward(request)
    }
    @RequestHandler
    fun onWebviewCloseRequest(request: CloseWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewCloseRequest :: WebView Close Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // Closing is delegated whole; this handler stays registered and keeps receiving later
        // events.
        pgWebviewManager.closeWebview(request)
    }
    @RequestHandler
    fun onWebviewCreateRequest(request: CreateWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewCreateRequest :: WebView Create Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // Creation goes through the same pass-through as every other action; the webview id and
        // setup fields are read by the manager.
        pgWebviewManager.createWebview(request)
    }
    @RequestHandler
    fun onWebviewExecuteScriptRequest(request: ExecuteScriptWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewExecuteScriptRequest :: WebView Execute Script Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // The script payload is logged in full by the line above before it is handed to the
        // manager.
        pgWebviewManager.executeScript(request)
    }
    @RequestHandler
    fun onWebviewGoBackRequest(request: GoBackWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewGoBackwardRequest :: WebView Go Backward Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.goBack(request)
    }
    @RequestHandler
    fun onWebviewGoForwardRequest(request: GoForwardWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewGoForwardRequest :: WebView Go Forward Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.goForward(request)
    }
    @RequestHandler
    fun onWebviewLoadDataRequest(request: LoadDataWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewLoadDataRequest :: WebView Load Data Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // LOADDATA, LOADHTML, LOADFILE and LOADURL each have their own event class and manager
        // call, so the four load kinds never share a handler.
        pgWebviewManager.loadData(request)
    }
    @RequestHandler
    fun onWebviewLoadFileRequest(request: LoadFileWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewLoadFileRequest :: WebView Load File Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.loadFile(request)
    }
    @RequestHandler
    fun onWebviewLoadHtmlRequest(request: LoadHtmlWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewLoadHtmlRequest :: WebView Load Html Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.loadHtml(request)
    }
    @RequestHandler
    fun onWebviewLoadUrlRequest(request: LoadUrlWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewLoadUrlRequest :: WebView Load Url Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.loadUrl(request)
    }
    @RequestHandler
    fun onWebviewMaximizeRequest(request: MaximizeWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewMaximizeRequest :: WebView Maximum Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.maximize(request)
    }
    @RequestHandler
    fun onWebviewMinimizeRequest(request: MinimizeWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewMinimizeRequest :: WebView Minimize Event Called Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.minimize(request)
    }

    @RequestHandler
    fun onWebviewPositionRequest(request: PositionWebivewPGEvent) {
        Log.d(
            TAG,
            "onWebviewPositionRequest :: WebView Position Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // PositionWebivewPGEvent is the SETPOSITION type from convert, spelled as imported.
        pgWebviewManager.setPosition(request)
    }
    @RequestHandler
    fun onWebviewReloadRequest(request: ReloadWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewReloadRequest :: WebView Reload Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.reload(request)
    }
    @RequestHandler
    fun onWebviewStopLoadingRequest(request: StopLoadingWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewStopLoadingRequest :: WebView Stop Loading Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        pgWebviewManager.stopLoading(request)
    }
    @RequestHandler
    fun onWebviewVisibilityRequest(request: VisibilityWebviewPGEvent) {
        Log.d(
            TAG,
            "onWebviewCloseRequest :: WebView Close Event Called :: Payload value is :: ${
                JsonDataParser().toJson(request)
            }"
        )
        // SETVISIBILITY events end here and reach setVisibility.
        pgWebviewManager.setVisibility(request)
    }

    /**
     * Answers a synchronous request by returning a reply event rather than posting to the bus.
     * Only CANGOBACK produces a reply; any other name returns null. The reply reuses the caller's
     * callbackData and eventData, and callbackData must be non-null because both paths apply !! to
     * it.
     */
    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? {
        Log.e(
            TAG,
            "processSyncRequest ::  Processing Sync event in webview :: PgEvent is ${
                JsonDataParser().toJson(pgEvent)
            }"
        )
        return try {
            // The payload is parsed before the event name is checked, so a malformed payload gives
            // the error reply even for names that would otherwise return null.
            val payload: org.json.JSONObject = JSONObject(pgEvent.payloadInfo)
            // optString falls back to its default instead of throwing when "id" is absent.
            val uid: String = payload.optString("id")
            // A CANGOBACK request is rebuilt from just the id, so any other payload fields are
            // ignored on this path.
            val canGoBackPayload: CanGoBackWebviewPGEvent =
                CanGoBackWebviewPGEvent(BaseWebViewRequest(uid, "CANGOBACK"))
            val finalPGEvent: PGEvent? = if (pgEvent.eventData.name ==
                WebReqEventType.CANGOBACK.toString()
            ) {
                // The manager answers directly here, unlike the asynchronous canGoBack call in the
                // handlers above.
                val syncCanGoBack = pgWebviewManager.syncCanGoBack(canGoBackPayload)
                // The reply nests a serialized object as a string. With canGoBack true,
                // payloadInfo is {"isSuccess":true,"result":"{\"canGoBack\":true}"}, so the caller
                // must parse "result" a second time.
                PGEvent(callbackData = pgEvent.callbackData!!, payloadInfo =
                    JSONObject().apply {
                        put("isSuccess", true)
                        put("result", JSONObject().apply {
                            put("canGoBack", syncCanGoBack)
                        }.run { this.toString() })
                    }
                        .run { this.toString() }, eventData = pgEvent.eventData)
            } else {
                // Names other than CANGOBACK get no synchronous answer.
                null
            }
            finalPGEvent

        } catch (e: Exception) {
            Log.e(
                TAG,
                "processSyncRequest :: Exception in processSyncRequest :: ${e.message}"
            )
            // On any exception, such as a payload that is not JSON, the reply is
            // {"isSuccess":false,"result":""} with the original callback and event data.
            val finalError = PGEvent(
                callbackData = pgEvent.callbackData!!, payloadInfo =
                JSONObject().apply {
                    put(
                        "isSuccess",
                        false
                    )
                    put("result", "")
                }
                    .run { this.toString() }, eventData = pgEvent.eventData
            )
            finalError
        }

    }


    /**
     * Stops delivery from the bus to this instance. The manager and the shared JS interface map
     * are left as they are.
     */
    fun unregisterModule() {
        pgEventBus.unregister(this)
    }

    /**
     * Companion members are shared by every handler instance in the process, not scoped to one
     * bus.
     */
    companion object {
        /**
         * Keys are webview ids. LinkedHashMap keeps the order in which ids were first added.
         */
        private val mJsInterfaceMap: MutableMap<String, List<JsInterfaceHolder>> = LinkedHashMap()

        fun addJsInterfaceEntry(
            webviewId: String,
            interfaceHolderList: List<JsInterfaceHolder>
        ): List<JsInterfaceHolder>? {

            // Replaces any list already stored for the id and returns the previous list, or null
            // if the id was new.
            return mJsInterfaceMap.put(webviewId, interfaceHolderList)
        }

        fun getJsInterfaceList(webviewId: String): List<JsInterfaceHolder>? {
            // Returns null for an id that was never added.
            return mJsInterfaceMap.get(webviewId)
        }
    }
}
