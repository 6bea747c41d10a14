/*
 * Routes each key and payload pair from the page's JavaScript by its key, either to the screen's
 * callback or to one of two use cases. The message is logged on the calling thread, and then the
 * dispatch is posted to the main looper. Handlers therefore run later, one at a time, in arrival
 * order.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import com.bralanor.coregame.common.utility.log.Logger

import org.json.JSONException

/**
 * The poker table page's bridge (JavaScript name PokerInterface). WebView calls it on its own
 * background thread; each message is handled on the main thread, because the handlers touch views.
 */
class PokerWebInterface(
    val context: Context,
    val callback: OnPokerCommunicateEventInterface,
    val getBalanceUseCase: GetBalanceUseCase,
    val sendBIEventUseCase: SendBIEventUseCase
) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun communicate(key: String, payload: String) {
        Logger.d("" + PokerWebInterface::class.simpleName, "Communicate call $key  $payload")
        mainHandler.post {
            try {
                // Keys must match exactly; an unknown key is dropped without a log.
                when (key) {
                    "POKER_EXIT_CODE" -> callback.onExitCode(key, payload)
                    "LOAD_TABLE_ACK" -> callback.onTableAck(payload)
                    "LAUNCH_VENDOR_JOURNEYS" -> callback.triggerVendorJourneys(key, payload)
                    "GET_BALANCE" -> getBalanceUseCase.getBalance(key, payload)
                    "BI_EVENT" -> sendBIEventUseCase.sendEvent(key, payload)
                }
            } catch (e: JSONException) {
                // Only JSONException is caught here; any other exception from a handler is thrown
                // on the main thread.
                Logger.e("" + PokerWebInterface::class.simpleName, "$key :: payload not handled: ${e.message}")
            }
        }
    }
}
