/*
 * Builds the launch options and router events for handing control to the Unity side, and records
 * timing runtime variables around that hand-off. handleRCLifecycle drives the flow: it parses the
 * metadata JSON, merges the current activity's intent extras with the bundle from
 * getSwitchAppBundle, launches Unity, then reports success through the optional comm interface.
 * State is shared through KrakenApplication runtime variables and
 * GameIdentifierBridge.GAME_IDENTIFIER. The IsPokerCall runtime variable picks the origin and
 * channel written into the switch bundle.
 */
package com.bralanor.coregame.common.utility.switch_rc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.R
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.contants.MECConstants
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.runtimevars.RunTimeVarsUtility
import com.bralanor.coregame.unitymodule.comm.bridge.GameIdentifierBridge
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import org.json.JSONObject

object SwitchToRCUtil {

    const val TAG = "SwitchToRCUtil"
    const val REVERIE_CHANNEL_ID = 2003
    const val REVERIE = 2
    const val RC = 1
    const val POKER = 6

    /**
     * Builds the from, to, channel, startTime and first-switch keys. If IsPokerCall is true, from
     * is POKER (6) and the channel is 3004003; otherwise from is REVERIE (2) and the channel is
     * REVERIE_CHANNEL_ID (2003). to is always RC (1), and the channel key's name comes from a
     * string resource.
     */
    private fun getSwitchAppBundle(firstTimeSwitchCount: Int?): Bundle {
        val unityOptions = Bundle()

        if(RunTimeVarsUtility.getBooleanRunTimeVar("IsPokerCall",false)){
            unityOptions.putInt("from", POKER)
        }
        else{
            unityOptions.putInt("from", REVERIE)
        }
        unityOptions.putInt("to", RC)
        if(RunTimeVarsUtility.getBooleanRunTimeVar("IsPokerCall", false))
            unityOptions.putInt(KrakenApplication.applicationContext.getString(R.string.channel_id),3004003)
        else
            unityOptions.putInt(KrakenApplication.applicationContext.getString(R.string.channel_id), REVERIE_CHANNEL_ID)
        val time = System.currentTimeMillis()
        unityOptions.putLong("startTime", time)

        // Both first-switch flags are true only for a MEC flavor with a count of 0. A count of 0
        // on another flavor, a count of 3, or null all write false.
        if(firstTimeSwitchCount != null){
            if(FlavorManager.isAnyMECFlavor() && firstTimeSwitchCount == 0)
            {
                Logger.i("FirstTimeSwitchCount", "firstTimeSwitch"+true)
                unityOptions.putBoolean("firstTimeSwitch", true)
                unityOptions.putBoolean("firstTimeSwitchToRC", true)
            } else {
                Logger.i("FirstTimeSwitchCount", "firstTimeSwitch"+false)
                unityOptions.putBoolean("firstTimeSwitch", false)
                unityOptions.putBoolean("firstTimeSwitchToRC", false)
            }
        }else{
            unityOptions.putBoolean("firstTimeSwitch", false)
            unityOptions.putBoolean("firstTimeSwitchToRC", false)
        }
        return unityOptions
    }

    fun generateSwitchAnalyticsEvent(metaData: String?){
        Logger.d(TAG, "generateSwitchAnalyticsEvent")
        val analyticsPayload = JSONObject()
        val event = "switchfromfttorc"
        analyticsPayload.put("event", event)
        analyticsPayload.put("id", MECConstants.SWITCH_FROM_FT_TO_RC_URL)
        analyticsPayload.put("url", MECConstants.NATIVE_REACT_LOBBY_URL)
        AnalyticsUtil.sendAnalyticsEvent("clickStreamData", AnalyticsUtil.createAnalyticsPayload(analyticsPayload.toString()))
    }

    /**
     * Keeps the incoming event's payload but rewraps it under SWITCH_TO_RC_APP with the
     * rn_native_callback source, so the error reply carries the same event name as the success
     * reply.
     */
    fun generateSwitchAppErrorEvent(pgEvent: PGEvent): PGEvent{
        val eventInfo = EventInfo(
            "SWITCH_TO_RC_APP"
        )
        val sourceInfo = EventInfo(
            null, "rn_native_callback"
        )
        return PGEvent(
            eventInfo,
            pgEvent.payloadInfo,
            sourceInfo
        )
    }

    /**
     * Building this event sets the game_identifier runtime variable to 1 as a side effect. The
     * result field is nested as a JSON string, not as an object.
     */
    fun generateSwitchAppSuccessEvent(): PGEvent{
        KrakenApplication.updateRuntimeVar("game_identifier", 1)
        val eventInfo = EventInfo(
            "SWITCH_TO_RC_APP"
        )
        val payload = JSONObject()
        payload.put("isSuccess", true)
        payload.put("result", JSONObject().apply {
            put("status", "Success")
        }.toString())
        val sourceInfo = EventInfo(
            null, "rn_native_callback"
        )
        return PGEvent(
            eventInfo,
            payload.toString(),
            sourceInfo
        )
    }

    /**
     * Marks the switch as internal and records onBackPress as its initiation point, with
     * placeholder Na source values.
     */
    fun generateSwitchToRCFromMECEvent(): PGEvent {
        val eventInfo = EventInfo(
            "SWITCH_TO_RC_APP_INTERNAL",
            "rn_native_callback"
        )
        val payload = JSONObject()
        payload.put("initiation_point", "onBackPress")
        val sourceInfo = EventInfo(
            "Na",
            "Na"
        )
        return PGEvent(
            eventInfo,
            payload.toString(),
            sourceInfo
        )
    }

    @SuppressLint("SuspiciousIndentation")
    fun handleRCLifecycle(metaData: String, isFromSwitchCall: Boolean = true, activity: Activity? = null, complexLayerCommInterface: ComplexLayerCommInterface? = null){
        Logger.d(TAG, "handleRCLifecycle:: metadata:: $metaData")
        GameIdentifierBridge.GAME_IDENTIFIER = 1
        // metaData is parsed twice, and malformed JSON throws here before anything is launched.
        // Missing keys yield "" and 0, so an absent toggleCount counts as a first switch in
        // getSwitchAppBundle.
        val initiation = JSONObject(metaData).optString("initiation_point")
        val toggleCount = JSONObject(metaData).optInt("toggleCount")
        Logger.d(TAG, "switchToRC: $initiation")
        Logger.d(TAG, "currentActivity:: ${KrakenApplication.currentActivity}")

        val options = Bundle()
        val unityIntentBundle = Bundle()
        val intent = KrakenApplication.currentActivity?.intent

            // The value extra is copied into a nested bundle under KEY_UNITY_BUNDLE, and that
            // bundle is added even when it is empty.
            if(intent?.getStringExtra("value") != null)
            {
                unityIntentBundle.putString("value", intent.getStringExtra("value"))
            }
            options.putBundle("KEY_UNITY_BUNDLE", unityIntentBundle)

            // Intent extras are merged before the switch bundle, so on a key clash the switch
            // values, such as from, to and startTime, win over the intent's.
            if (intent?.extras != null) {
                options.putAll(KrakenApplication.currentActivity?.intent?.extras ?: Bundle(0))
            }

            if(isFromSwitchCall){
                options.putAll(getSwitchAppBundle(toggleCount))
            }
            options.putBoolean("isRCToMECSwitch", true)
            options.putBoolean("isMECtoRCSwitch", true)

            options.putString("initiation", initiation)

            // When no activity is passed, the launch falls back to
            // KrakenApplication.currentActivity.
            if(activity != null){
                NativeUtil.launchUnity(activity, options, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            } else {
                NativeUtil.launchUnity(KrakenApplication.currentActivity, options, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            // Success is reported right after the launch call, and only when a comm interface was
            // given. Generating the event also updates game_identifier.
            complexLayerCommInterface?.onRouterResponse(generateSwitchAppSuccessEvent(), true, true)

        // The same timestamp is stored both as a bare runtime variable and inside a JSON object
        // tagged with initiationPoint mec.
        val lobbyStartTime = System.currentTimeMillis()
        KrakenApplication.updateRuntimeVar("lobbyStartTime", lobbyStartTime)

        val lobbyStartTimeMeta = JSONObject()
        lobbyStartTimeMeta.put("lobbyStartTime", lobbyStartTime)
        lobbyStartTimeMeta.put("initiationPoint", "mec")
        KrakenApplication.updateRuntimeVar("lobbyStartTimeMeta", lobbyStartTimeMeta)
    }

}
