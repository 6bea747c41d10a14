/*
 * A React Native native module that links JavaScript and native code. JavaScript calls
 * requestNative, which forwards the three strings to the shared controller. Native replies arrive
 * through onCallbackFromNative, which serializes the PGEvent with Gson and emits it to JavaScript
 * as "BridgeBroadCast". The companion object keeps the context and controller of the most recently
 * constructed module. That lets sendInfoToRNLayer be called statically, and it emits nothing until
 * a module has been constructed.
 */
package com.bralanor.dynamic_rn.rncore.reverie.rnbridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.CommonConfig
import com.bralanor.coregame.common.communication.nativecomm.NativeCommunicationInterface
import com.bralanor.coregame.common.model.enums.Screen
import com.bralanor.coregame.common.model.enums.ScreenType
import com.bralanor.coregame.common.utility.contants.AppConstants
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.dynamic_rn.communications.NativeRNCommController
import com.bralanor.pgeventbus.event.PGEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import org.json.JSONObject

class RNCommunicationModule(val reactContext: ReactApplicationContext):
    ReactContextBaseJavaModule(reactContext),
    Screen,
    NativeCommunicationInterface.Bridge {


    companion object {

        val TAG = RNCommunicationModule::class.java.simpleName
        /**
         * Shared by every instance; each construction replaces it with a controller bound to the
         * newest module.
         */
        var communicationController: NativeCommunicationInterface.Controller? = null


        /**
         * Set in init; while still null, the safe calls in sendInfoToRNLayer skip the emit.
         */
        private var mReactContext: ReactApplicationContext? = null
        fun sendInfoToRNLayer(methodName: String, message: String) {
            Logger.d(TAG, "methodName:: $methodName , message:: $message")
            try {
                mReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit(methodName, message)
                // Parsing happens after emit, so a non-JSON message is still delivered and then
                // reported to Crashlytics.
                JSONObject(message)
            } catch (e: Exception) {
                // The wrapper adds the message text to the original error, reuses e's cause, and
                // copies e's stack trace so the report still points at the failing line.
                val exception =  Exception("Exception Message: ${e.message}, Message Param: $message", e.cause)
                exception.stackTrace = e.stackTrace
                FirebaseCrashlytics.getInstance().recordException(exception)
            }
        }
    }

    private val gson = Gson()

    init {
        Logger.d(TAG, "init")
        mReactContext = reactContext
        // The module passes itself as the bridge argument, together with the application context
        // and a config built from BASE_GOOGLE_URL.
        communicationController = NativeRNCommController(this, KrakenApplication.applicationContext, CommonConfig(AppConstants.BASE_GOOGLE_URL))
    }

    /**
     * JavaScript looks this module up under the string returned here.
     */
    override fun getName(): String {
        return "RNCommunicationModule"
    }

    override fun getScreenType(): ScreenType {
        return ScreenType.MEC_LOBBY
    }


    @ReactMethod
    fun requestNative(eventInfo: String, payload: String, callbackInfo: String) {
        Logger.e(TAG,"----------Integration RN START------------")
        val jsonObject = JSONObject(eventInfo)
        Logger.e(TAG,"$eventInfo $payload $callbackInfo")
        // The strings are passed on unchanged; the safe call skips forwarding only if no module
        // has set the controller yet.
        communicationController?.requestNative(eventInfo, payload, callbackInfo)
        FirebaseCrashlytics.getInstance().log("requestNative: eventInfo: $eventInfo, callbackInfo: $callbackInfo")
    }


    override fun onCallbackFromNative(pgEvent: PGEvent) {
        Logger.e(TAG,"---------------------- Sending Data to RN ------------------------")
        val eventJson = gson.toJson(pgEvent)
        Logger.e(TAG,eventJson)
        // Every native reply shares the single event name "BridgeBroadCast", so JavaScript tells
        // replies apart by the serialized event content.
        sendInformationToReactLayer(eventJson, "BridgeBroadCast")
        FirebaseCrashlytics.getInstance().log("onCallbackFromNative: eventInfo: ${pgEvent.eventData}, callbackInfo: ${pgEvent.callbackData}")

    }

    /**
     * Uses this instance's reactContext rather than the companion's, and validates json only after
     * emitting, the same way sendInfoToRNLayer does.
     */
    private fun sendInformationToReactLayer(json: String, eventName: String) {
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, json)
            JSONObject(json)
        } catch (e: Exception) {
            val exception =  Exception("Exception Message: ${e.message}, Message Param: $json", e.cause)
            exception.stackTrace = e.stackTrace
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }
}
