/*
 * Stateless helpers that write to app-wide state: the game identifier, runtime vars, the
 * attribution module's persistent params and the lobby performance tracker.
 */
package com.bralanor.dynamicrc.unitymodule.unity.utils

import android.os.Bundle
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.attributions.controller.NAEUtilityController
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.switch_rc.SwitchToRCUtil
import com.bralanor.coregame.unitymodule.comm.bridge.GameIdentifierBridge

/**
 * The RC game's helpers that RummyGameController calls.
 */
object RcGameUtility {
    private const val TAG = "RcGameUtility"

    fun removeNullEntries(bundle: Bundle) {
        // Null-valued keys are collected into a list first, so removing them does not change the
        // key set while it is being iterated.
        bundle.keySet().filter { bundle.get(it) == null }.forEach { bundle.remove(it) }
    }

    /** The RC game is the running one, whether a switch or a launch opened it. */
    fun setupSwitchData() {
        GameIdentifierBridge.GAME_IDENTIFIER = SwitchToRCUtil.RC
    }

    /** The signed-in user goes to the attribution module, kept across its sessions. */
    fun setUserDetailsInNAE() {
        // Stored under userId as text, whatever type the stored id has.
        NAEUtilityController.setPersistantParam("userId", PreferenceManager.getInstance().userId.toString())
    }

    /** The server that takes the device's push details is not named in the app: logged only. */
    fun sendInfoToServers() {
        Logger.d(TAG, "sendInfoToServers")
    }

    fun setIsSwitchInProgress(isSwitchInProgress: Boolean) {
        // Kept as a runtime var named isSwitchInProgress for other code to read.
        KrakenApplication.updateRuntimeVar("isSwitchInProgress", isSwitchInProgress)
    }

    fun sendOnLobbyLoadedEvent() {
        NativeUtil.trackLobbyLoadPerformance("lobby_loaded")
    }

    /** The session vars are kept as a map; a resume without one starts an empty one. */
    fun checkSessionVars() {
        // Only an absent or null entry triggers a reset. An existing map, even an empty one, is
        // kept.
        if (KrakenApplication.runtimeVars["userSessionVars"] == null) KrakenApplication.clearSessionVars()
    }
}
