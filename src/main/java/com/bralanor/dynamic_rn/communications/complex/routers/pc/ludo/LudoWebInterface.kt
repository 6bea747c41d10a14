/*
 * Gives a WebView a JavaScript-callable communicate method and routes each message by its key
 * string. Launch and exit keys go to the optional callback. Game events are re-keyed into a
 * NativeToJSHandlerModel, serialized with Gson and sent on through RNCommunicationModule. BI
 * events are handed unchanged to the injected use case. Any other key is logged and then dropped.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo

import android.content.Context
import android.webkit.JavascriptInterface

import com.bralanor.coregame.common.model.payload.NativeToJSHandlerModel
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.dynamic_rn.rncore.reverie.rnbridge.RNCommunicationModule

import com.google.gson.Gson

class LudoWebInterface(
    val context: Context,
    val callback: LudoCommunicateEventInterface?,
    val sendBIEventUseCase: SendBIEventUseCase
) {
    @JavascriptInterface
    fun communicate(key: String, payload: String) {
        Logger.d("" + LudoWebInterface::class.simpleName, "Communicate call $key  $payload")
        // A null callback turns the launch and exit keys into no-ops, just as an unknown key is.
        when (key) {
            "LUDO_APP_LAUNCH" -> callback?.onAppLaunched(key, payload)
            "LUDO_EXIT_CODE" -> callback?.onExitCode(key, payload)
            "LUDO_EVENT" -> {
                // Forward the game event to the RN layer
                val model = NativeToJSHandlerModel()
                model.key = "LUDO_GT_EVENT"
                model.payload = payload
                val json = Gson().toJson(model)
                RNCommunicationModule.sendInfoToRNLayer(
                    "NativeToJSHandler",
                    json
                )

            }
            "BI_EVENT" -> {
                sendBIEventUseCase.sendEvent(
                    key, payload
                )
            }
        }
    }
}
