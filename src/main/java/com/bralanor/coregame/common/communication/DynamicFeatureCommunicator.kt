/*
 * Builds explicit Intents for activities in dynamic feature modules, recognises activities by
 * their class names, and relays messages to the Unity and React Native modules over the
 * application event bus. Each send method turns its input into three strings and hands them to
 * wrapEventForDynamicModules. That method packs the strings into one JSON envelope and tags the
 * event with a bridge type chosen by module name. The object holds only constants and read-only
 * values, so no call order is needed.
 */
package com.bralanor.coregame.common.communication

import android.app.Activity
import android.content.Intent

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.google.gson.Gson

import org.json.JSONObject

object DynamicFeatureCommunicator {

    /**
     * Exactly 23 characters long, which is within the tag length that older Android log APIs
     * accept.
     */
    private const val TAG = "DynamicFeatureCommunica"
    const val UNITY_BRIDGE_TYPE = "unity_native_callback"
    const val RN_BRIDGE_TYPE = "rn_native_callback"

    /**
     * These two values equal the DFMModuleType constant names, and wrapEventForDynamicModules uses
     * them as the type of the posted EventInfo.
     */
    const val DYNAMIC_UNITY_BRIDGE_TYPE = "DYNAMIC_RC"
    const val DYNAMIC_RN_BRIDGE_TYPE = "DYNAMIC_RN"
    const val ONBOARDING_BRIDGE_TYPE = "DYNAMIC_ON_BOARDING"

    val unityClassName = "com.bralanor.dynamicrc.unitymodule.ui.UnityActivity"
    val rNClassName = "com.bralanor.dynamic_rn.rncore.ui.RNActivity"


    /**
     * Each read builds a new Intent, so extras a caller adds never leak to other callers. The
     * target class is given as a string, so this module needs no compile-time reference to it.
     */
    val unityIntent: Intent
        get() {
            return Intent()
                .setClassName(
                    "com.bralanor.my11circle.fantasycricket",
                    unityClassName
                )
        }

    val ludoIntent: Intent
        get() {
            return Intent()
                .setClassName(
                    "com.bralanor.my11circle.fantasycricket",
                    "com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo.LudoWebViewActvity"
                )
        }

    val pokerIntent: Intent
        get() {
            // The build flavor decides which of two poker activities opens. Both live under the
            // same package.
            return if (FlavorManager.isRCPrimaryFlavor()) {
                Intent()
                    .setClassName(
                        "com.bralanor.my11circle.fantasycricket",
                        "com.bralanor.dynamicpoker.ui.PokerWebViewActivity"
                    )
            } else {
                Intent()
                    .setClassName(
                        "com.bralanor.my11circle.fantasycricket",
                        "com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView.PokerWebViewActvity"
                    )
            }
        }

    /**
     * These checks match a substring of the simple class name, and a null activity gives false.
     * For example, "RNActivity" and "HomeRNActivity" both pass here.
     */
    fun checkIfRNActivity(activity: Activity?): Boolean {
        if (activity != null)
            return activity.javaClass.simpleName.contains("RNActivity")
        return false
    }

    fun checkIfRCSplashActivity(activity: Activity?): Boolean {
        if (activity != null)
            // The match is broad, so any class whose simple name contains "Splash" counts, such as
            // "SplashActivity".
            return activity.javaClass.simpleName.contains("Splash")
        return false
    }

    fun checkIfRCLoginActivity(activity: Activity?): Boolean {
        if (activity != null)
            return activity.javaClass.simpleName.contains("LoginActivity")
        return false
    }

    fun checkIfPokerActivity(activity: Activity?): Boolean {
        if (activity != null)
            return activity.javaClass.simpleName.contains("Poker")
        return false
    }

    @JvmStatic
    fun checkIfActivityUnity(activity: Activity?): Boolean {
        if (activity != null)
            return activity.javaClass.simpleName.contains("UnityActivity")
        return false
    }

    val rNIntent: Intent
        get() {
            return Intent()
                .setClassName(
                    "com.bralanor.my11circle.fantasycricket",
                    rNClassName
                )
        }

    /**
     * Posts a bridge request for the Unity module on the event bus
     */
    @JvmStatic
    fun requestUnityBridge(eventInfo: String, payload: String, callbackInfo: String) {
        // The whole payload is written at error level.
        Logger.e(TAG, payload);
        KrakenApplication.eventBus.postEvent(wrapEventForDynamicModules(
            "DYNAMIC_UNITY_MODULE",
            "DFM_EVENT_REQUEST",
            eventInfo, payload, callbackInfo))

    }


    /**
     * To send msg to the Unity module from other modules
     */
    @JvmStatic
    fun sendMessageToUnity(sendMsgToUnityEvent: PGEvent) {

        // eventData and callbackData must serialize to JSON objects. wrapEventForDynamicModules
        // parses them with JSONObject, which throws JSONException on other text such as "null" or
        // an array.
        val eventInfo = Gson().toJson(sendMsgToUnityEvent.eventData)
        val payload = sendMsgToUnityEvent.payloadInfo
        val callbackInfo = Gson().toJson(sendMsgToUnityEvent.callbackData)

        KrakenApplication.eventBus.postEvent(
            wrapEventForDynamicModules(
                "DYNAMIC_UNITY_MODULE", "DFM_EVENT_SEND_MSG_UNITY",
                eventInfo, payload, callbackInfo)
        )

    }

    fun sendMessageToRN(rnEvent: PGEvent) {
        val eventInfo = Gson().toJson(rnEvent.eventData)
        val payload = rnEvent.payloadInfo
        val callbackInfo = Gson().toJson(rnEvent.callbackData)

        KrakenApplication.eventBus.postEvent(
            wrapEventForDynamicModules("DYNAMIC_RN_MODULE", "DRN_SEND_MSG_TO_RN_EVENT", eventInfo, payload, callbackInfo))
    }

    /**
     * Packs the three strings into one JSON string and builds the event. Its reply EventInfo is
     * always ("na", "na").
     */
    private fun wrapEventForDynamicModules(moduleName: String, eventName: String, eventInfo: String,
                                   payload: String, callbackInfo: String) : PGEvent  {
        var jsonObject = JSONObject()
        // eventInfo and callbackInfo are nested as objects, while payload stays a plain string.
        // For example, "{"a":1}", "p" and "{}" give
        // {"eventInfo":{"a":1},"payload":"p","callbackInfo":{}}.
        jsonObject.put("eventInfo", JSONObject(eventInfo))
        jsonObject.put("payload", payload)
        jsonObject.put("callbackInfo", JSONObject(callbackInfo))

        var jsonString = jsonObject.toString()

        // For example, "DYNAMIC_RN_MODULE" with "DRN_SEND_MSG_TO_RN_EVENT" yields
        // EventInfo("DRN_SEND_MSG_TO_RN_EVENT", "DYNAMIC_RN").
        if(moduleName.equals("DYNAMIC_UNITY_MODULE")) {
            return PGEvent(EventInfo(eventName, DYNAMIC_UNITY_BRIDGE_TYPE), jsonString,
                EventInfo("na", "na")
            )
        } else if(moduleName.equals("DYNAMIC_RN_MODULE")) {
            return PGEvent(EventInfo(eventName, DYNAMIC_RN_BRIDGE_TYPE),jsonString,
                EventInfo("na", "na"))
        } else {
            // Any other module name drops the JSON and returns a PGEvent built with no arguments.
            // Callers still post it.
            return PGEvent()
        }
    }

}
