/*
 * Manages a single notifier connection and passes its traffic on. initiateEDSSocket starts the
 * connection on GlobalScope, with EdsMessageHandler receiving incoming messages. sendMessage and
 * sendEDSRequestForZone write through the same handler, adding this user's ids. sendMessageToUnity
 * forwards results over the comm interface given to setupCommInterface. Call order matters: sends
 * do nothing until initiateEDSSocket has created the handler. Unity delivery fails once
 * clearEDSBeforeLobbyClosure has dropped the interface. closeNotifierRequestHandler ends the
 * session so a later initiateEDSSocket can connect again.
 */
package com.bralanor.coregame.common.utility.eds

import com.bralanor.coregame.BuildConfig
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.native_.UrlUtility
import com.bralanor.nativenotifierClient.config.ConfigProps
import com.bralanor.nativenotifierClient.handlers.NotifierRequestHandler
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object EDSUtility {
    private const val TAG = "EDSUtility"
    private var eventCommInterface: ComplexLayerCommInterface? = null

    /**
     * Public and never set to true in this object; closeNotifierRequestHandler and
     * clearEDSBeforeLobbyClosure both reset it to false.
     */
    var isClientReadyToReceiveMessages = false
    /**
     * Read once when the object loads, then refreshed on every initiateEDSSocket call; sendMessage
     * and sendEDSRequestForZone use whatever value was stored last.
     */
    private var userId: Long = PreferenceManager.getInstance().userId
    private var notifierRequestHandler: NotifierRequestHandler? = null
    private const val RC_CHANNEL_ID = 3

    fun initiateEDSSocket() {
        // Logs the previously stored id, because the refresh happens on the next line.
        Logger.i(TAG, "initiateEDSSocket(): userId: $userId")
        userId = PreferenceManager.getInstance().userId

        // Not calling Reverie EDS flow, if UserId is empty
        if (userId == 0L) {
            Logger.i(TAG, "initiateEDSSocket(): eds connection stopped as userId is empty")
            return
        }

        // A connection is created only while no handler exists. The handler is set before the
        // launch, so later calls, even one right after this, do nothing until
        // closeNotifierRequestHandler or a failed connection clears the handler.
        if (notifierRequestHandler == null) {
            notifierRequestHandler = NotifierRequestHandler()
            // Connecting runs on a coroutine, so this method returns before the connection exists
            // and the caller sees no connection errors.
            GlobalScope.launch {
                try {
                    // Uses three reconnect attempts and the build's version name, passes 1 for RC
                    // flavors and 2 otherwise, and sends the stored SSID.
                    notifierRequestHandler?.initNotifierConn(
                        UrlUtility.getEdsNotifierUrl(), userId, RC_CHANNEL_ID,
                        EdsMessageHandler, ConfigProps().apply { numberOfReconnectAttempts = 3 },
                        BuildConfig.VERSION_NAME,
                        if (FlavorManager.isAnyRCFlavor()) 1 else 2,
                        PreferenceManager.getInstance().getSSID())
                } catch (e: Exception) {
                    // Clearing the handler lets a later initiateEDSSocket call try again.
                    notifierRequestHandler = null
                    e.printStackTrace()
                    Logger.i(TAG, "initiateEDSSocket(): Got Exception in initializing the NotifierRequestHandler: ${e.message}")
                    CrashlyticsUtility.logException(e)
                }
            }
        }
    }

    // Closing the session and clearing the handler.
    fun closeNotifierRequestHandler() {
        // Reset even when no handler exists, so calling this twice is harmless.
        isClientReadyToReceiveMessages = false
        Logger.i(TAG, "closeNotifierRequestHandler ::")
        try {
            notifierRequestHandler?.let {
                // If closeSession throws, the handler is not cleared, and initiateEDSSocket will
                // keep skipping connection until this succeeds.
                notifierRequestHandler?.closeSession()
                notifierRequestHandler = null
                Logger.i(TAG, "closeNotifierRequestHandler :: Closed")
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Stops message processing, empties the queue and drops the Unity interface, but leaves the
     * notifier connection open.
     */
    fun clearEDSBeforeLobbyClosure() {
        Logger.i(TAG, "clearEDSBeforeLobbyClosure ::")
        EdsMessageHandler.setIsProcessMessage(false)
        EdsMessageHandler.clearMessageQueue()
        Logger.e(TAG, "clearCommInterface:: Event comm cleared and clientReadyToProcessFlag set to false")
        eventCommInterface = null
        isClientReadyToReceiveMessages = false
    }

    fun setProcessMessageFlag(isProcess:Boolean){
        Logger.e(TAG,"Process Message Flag is set to :: $isProcess")
        // Passes the flag to EdsMessageHandler.
        EdsMessageHandler.setIsProcessMessage(isProcess)
    }

    fun onEdsMessageHandled(){
        Logger.d(TAG,"onEdsMessageHandled() :: Method called")
        // Signals EdsMessageHandler that the last message was handled.
        EdsMessageHandler.handleNotify()
    }

    fun sendMessage(messageType: String, jsonStr: String) {
        try {
            // With no handler, the message is dropped and only a debug line is logged.
            notifierRequestHandler ?: run {
                Logger.d(TAG, "sendMessage :: notifierRequestHandler is not initialized")
                return
            }
            // Invalid JSON throws here and is caught below, so the message is not sent.
            val jsonObject = JSONObject(jsonStr)
            // Overwrites any userId or channelId keys in the input. For example, {"a":1} with user
            // 42 and channel "3" becomes {"a":1,"userId":42,"channelId":3}. The Long id is
            // narrowed to Int.
            jsonObject.put("userId", userId.toInt())
            // A missing channelId reads as "null", and its toInt throws NumberFormatException,
            // which the catch logs to Crashlytics.
            jsonObject.put("channelId", KrakenApplication.runtimeVars["channelId"].toString().toInt())
            notifierRequestHandler?.sendMessage(messageType, jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            CrashlyticsUtility.logException(e)
        }
    }

    fun setupCommInterface(commInterface: ComplexLayerCommInterface) {
        Logger.e(TAG,"setupCommInterface :: Event Comm setted up")
        // Replaces any interface set earlier; only the latest one receives sendMessageToUnity
        // calls.
        eventCommInterface = commInterface
    }

    fun sendEDSRequestForZone(zoneId: String) {
        Logger.i(TAG,"sendEDSRequestForZone :: zoneId is "+zoneId)
        // With no handler, the safe call skips the call and zoneId is never parsed. Otherwise a
        // non-numeric zoneId throws NumberFormatException to the caller, since nothing here
        // catches it.
        notifierRequestHandler?.sendRequestForZone(userId, zoneId.toInt())
    }

    fun sendMessageToUnity(message: String) {
        eventCommInterface?.apply {
            val eventInfoReq = EventInfo("OnEdsMessage")
            // The message goes in as a JSON string value under "result", so any JSON inside it
            // arrives escaped rather than as a nested object.
            val jsonObject = JSONObject().apply {
                put("isSuccess", true)
                put("result", message)
            }
            onRouterResponse(
                PGEvent(eventInfoReq, jsonObject.toString(), EventInfo(null,"unity_native_callback")), true,true// Always true in this case
            )
        } ?: also {
            FirebaseCrashlytics.getInstance()
                .recordException(Throwable("EDS - send message to unity failed - comm null"))
            Logger.d(TAG, "sendMessagetounity :: comm interface is null")
        }
    }
}
