/*
 * Keeps one GameTableSocketAdapter per aaid and sends caller commands to the matching adapter,
 * while turning adapter callbacks into router events. createNewSocket registers an adapter with
 * this object as its listener and starts the connection. The message, heartbeat, tournament and
 * disconnect calls look the adapter up by aaid and do nothing when none is stored. Adapter
 * callbacks arrive in onResponse, which switches on the "action" field and forwards a PGEvent
 * through eventCommInterface. The interface must be set before callbacks arrive, since with a null
 * interface no event is forwarded.
 */
package com.bralanor.dynamicrc.unitymodule.util.sockets.gametablesocket

import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import org.json.JSONObject

object GameTableSocketUtility : GameTableListener{

    private val TAG: String = GameTableSocketUtility::class.java.simpleName

    /**
     * Keyed by aaid; createNewSocket replaces the entry for an aaid that is already present, and
     * the disconnect paths remove it.
     */
    var socketConnectionMap = HashMap<Long, GameTableSocketAdapter>()

    /**
     * Set by setupCommInterface; because every use is a safe call, no PGEvent is even built while
     * this is null.
     */
    var eventCommInterface: ComplexLayerCommInterface? = null

    /**
     * Actions that match no branch are only logged. Every forwarded event names the callback
     * "unity_native_callback", is broadcast and intermediate, and stores "result" as a JSON string
     * inside the payload string, so receivers must parse twice.
     */
    override fun onResponse(data: JSONObject) {
        Logger.e(TAG, "onResponse :: Got Response from the Adapter class :: $data")

        when(data.optString("action")) {
            "onServerMessageReceivedFromNativeGT" -> {
                // The server text is stringified into result.data, and result into the payload, so
                // it ends up three JSON strings deep. For example, aaid 42 and data "hi" give
                // params {"aaid":"42","ClassId":"","Data":"hi","val":""}. A missing aaid becomes
                // "0" through optLong.
                val params = JSONObject()

                params.put("aaid", data.optLong("aaid").toString())
                params.put("ClassId", "")
                params.put("Data",data.optString("data"))
                params.put("val", "")

                eventCommInterface?.onRouterResponse( PGEvent(
                        eventData = EventInfo(data.optString("action")),
                        callbackData = EventInfo(
                                null, "unity_native_callback"
                        ),
                        payloadInfo = JSONObject().apply {
                            put("isSuccess", true)
                            put("result", JSONObject().apply {
                                put("data", params.toString())
                            }.toString())
                        }.toString()
                ),
                        shouldBroadcast = true,
                        isIntermediate = true
                )
            }
            "OnSocketOpen" -> {
                eventCommInterface?.onRouterResponse( PGEvent(
                        eventData = EventInfo(data.optString("action")),
                        callbackData = EventInfo(
                                null, "unity_native_callback"
                        ),

                        payloadInfo = JSONObject().apply {
                            put("isSuccess", true)
                            put("result", JSONObject().apply {
                                // aaid is read here with optString, so a missing key gives an
                                // empty string, whereas the other branches give "0".
                                put("aaid", data.optString("aaid").toString())
                            }.toString())
                        }.toString()
                ),
                        shouldBroadcast = true,
                        isIntermediate = true
                )
            }
            "OnSocketDisconnected" -> {
                try {
                    // The entry is dropped before the event is sent, so later calls for this aaid
                    // find no adapter and do nothing.
                    if (socketConnectionMap.get(data.optLong("aaid")) != null) {
                        socketConnectionMap.remove(data.optLong("aaid"))
                    }

                    eventCommInterface?.onRouterResponse( PGEvent(
                            eventData = EventInfo(data.optString("action")),
                            callbackData = EventInfo(
                                    null, "unity_native_callback"
                            ),

                            payloadInfo = JSONObject().apply {
                                put("isSuccess", true)
                                put("result", JSONObject().apply {
                                    put("aaid", data.optLong("aaid").toString())
                                }.toString())
                            }.toString()
                    ),
                            shouldBroadcast = true,
                            isIntermediate = true
                    )
                }catch (e: Exception){
                    // Reached only if removal or dispatch throws, in which case the disconnect
                    // event is not forwarded.
                    Logger.e(TAG, "sendMessage :: Got Exception :: Error ${e.printStackTrace()}")
                    CrashlyticsUtility.logException(e)
                }
            }
            "OnGTHeartBeatFailed" -> {
                eventCommInterface?.onRouterResponse( PGEvent(
                        eventData = EventInfo(data.optString("action")),
                        callbackData = EventInfo(
                                null, "unity_native_callback"
                        ),

                        payloadInfo = JSONObject().apply {
                            put("isSuccess", true)
                            put("result", JSONObject().apply {
                                put("aaid", data.optLong("aaid").toString())
                            }.toString())
                        }.toString()
                ),
                        shouldBroadcast = true,
                        isIntermediate = true
                )
            }
        }
    }

    /**
     * The adapter is stored before initiateConnection, so a disconnect callback raised during
     * connection setup can still find and remove its entry.
     */
    fun createNewSocket(strHost: String, aaid: Long) {
        Logger.e(TAG, "createNewSocket :: Host Url is $strHost :: Aaid is $aaid")
        val socketAdapter = GameTableSocketAdapter(socketListener = this, socketUrl = strHost, aaid = aaid)
        socketConnectionMap.put(aaid, socketAdapter)
        socketAdapter.initiateConnection(strHost)
    }

    fun sendMessage(message: String, aaid: Long) {
        Logger.d(TAG, "sendMessage :: Sending Message $message to AAID as $aaid")

        try {
            // For an unknown aaid the message is dropped without any log.
            if (socketConnectionMap.get(aaid) != null) {
                socketConnectionMap.get(aaid)?.sendMessage(message)
            }
        }catch (e: Exception){
            Logger.e(TAG, "sendMessage :: Got Exception :: Error ${e.printStackTrace()}")
            CrashlyticsUtility.logException(e)
        }
    }

    fun startHeartBeatGT(aaid: Long, socketData: String) {
        Logger.d(TAG,"startHeartBeatGT :: AAID is $aaid :: SocketData is $socketData")
        // Each backslash-quote pair becomes a single quote before the heartbeat is sent. For
        // example, {\"t\":1} becomes {'t':1}.
        val data = socketData.replace("\\\"", "'")

        if (socketConnectionMap.get(aaid) != null) {
            socketConnectionMap.get(aaid)?.sendHeartBeat(data)
        }
    }

    /**
     * Does nothing when no adapter is stored for the aaid.
     */
    fun stopHearBeatGT(aaid: Long) {
        if (socketConnectionMap.get(aaid) != null) {
            socketConnectionMap.get(aaid)?.stopHeartBeat()
        }
    }

    fun disconnect(aaid: Long) {
        Logger.d(TAG,"disconnect :: Disconnecting to socket $aaid")

        try {
            if (socketConnectionMap.get(aaid) != null) {
                // remove returns the adapter and disconnect(true) is called on it. The map entry
                // is already gone even if disconnect throws.
                socketConnectionMap.remove(aaid)?.disconnect(true)
            }
        }catch (e: Exception){
            Logger.e(TAG, "sendMessage :: Got Exception :: Error ${e.printStackTrace()}")
            CrashlyticsUtility.logException(e)
        }

    }

    /**
     * Forwards the tournament id only to an adapter that is already stored; an unknown aaid is
     * ignored.
     */
    fun changeTournamentId(aaid: Long, tournamentId: Long) {
        if (socketConnectionMap.get(aaid) != null) {
            socketConnectionMap.get(aaid)?.changeTournamentId(tournamentId)
        }
    }

    /**
     * A single interface serves all sockets, and a later call replaces the earlier one.
     */
    fun setupCommInterface(commInterface: ComplexLayerCommInterface) {
        eventCommInterface = commInterface
    }

}
