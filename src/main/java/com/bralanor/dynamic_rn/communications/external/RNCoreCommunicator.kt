/*
 * Receives DynamicRNEvent objects from an event bus and turns them into native actions: showing a
 * snackbar, or emitting a message to the React Native layer through RNCommunicationModule. Each
 * event carries a PGEvent, serialized as JSON, in its payloadInfo. That PGEvent is decoded first,
 * and then its own payloadInfo is used. initMainAppCommunicator must run before the @Subscribe
 * handler can receive anything.
 */
package com.bralanor.dynamic_rn.communications.external

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.dynamic_rn.rncore.reverie.rnbridge.RNCommunicationModule
import com.bralanor.dynamic_rn.utility.SnackBarUtility
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import cv.b_2

import org.greenrobot.eventbus.Subscribe

import org.json.JSONObject

object RNCoreCommunicator : PGModuleInterface {
    private val TAG = "RNCoreCommunicator"
    val TYPE = "DYNAMIC_RN"
    override fun getType() = TYPE

    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

    /**
     * Copies the incoming event into a new DynamicRNEvent through clone; any exception during the
     * copy yields null instead of propagating.
     */
    override fun convert(pgEvent: PGEvent): PGEvent? {
        return try {
            return DynamicRNEvent().apply { clone(pgEvent) }
        } catch (e: java.lang.Exception) {
            null
        }
    }

    fun initMainAppCommunicator() {
        // Registration is checked against the default bus instance
        val defaultBus = b_2.b()
        // The containsKey lookup in b_5 runs while holding the lock of the object b_2.b() returns,
        // and register is called only when the lookup misses.
        val isRegistered = synchronized(defaultBus) { defaultBus.b_5.containsKey(this) }
        if (!isRegistered) {
            KrakenApplication.eventBus.register(this)
            Logger.d(TAG, "Registering")
        } else {
            Logger.d(TAG, "Already registered")
        }
    }

    @Subscribe
    fun onCallbackFromCoreModule(drnEvent: DynamicRNEvent) {

        Logger.e(
            TAG,
            "Dynamic RN Event is :: ${Gson().toJson(drnEvent)}"
        )

        // There are two levels of JSON here. For a payloadInfo of
        // {"payloadInfo":"{\"methodName\":\"m\",\"message\":\"x\"}"}, the decoded PGEvent's
        // payloadInfo is the inner string, and the second branch parses it to call
        // sendInfoToRNLayer("m", "x"). Parse errors are not caught in this method.
        val originalEvent: PGEvent = Gson().fromJson(
            drnEvent.payloadInfo, object :
                TypeToken<PGEvent>() {}.type
        )
        val eventName = drnEvent.eventData.name
        // Event names other than the two matched below fall through with no action.
        when(eventName){
            "DRN_SHOW_SNACKBAR" -> {
                SnackBarUtility.showDenySnackBar(originalEvent.payloadInfo)
            }

            "DRN_SEND_MSG_TO_RN_EVENT" -> {
                RNCommunicationModule.sendInfoToRNLayer(
                    JSONObject(originalEvent.payloadInfo).optString("methodName"),
                    JSONObject(originalEvent.payloadInfo).optString("message")
                )
            }
        }
    }
}
