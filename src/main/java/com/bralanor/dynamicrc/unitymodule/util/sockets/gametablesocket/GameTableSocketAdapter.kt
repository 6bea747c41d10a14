/*
 * Holds one socket and one repeating heartbeat per table, with aaid carried in every event.
 * initiateConnection must run first. Until it has built a socket, socket is null, so sends,
 * disconnect and changeTournamentId do nothing and a heartbeat fails on its first tick.
 */
package com.bralanor.dynamicrc.unitymodule.util.sockets.gametablesocket

import com.bralanor.coregame.common.utility.log.Logger
import org.json.JSONObject
import websocket.LayoutConfig
import websocket.SocketBuilder
import java.net.URI
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule

/**
 * One game table's socket. It hands each socket event to the listener as JSON {action, aaid,
 * data}: OnSocketOpen, onServerMessageReceivedFromNativeGT with the server's text,
 * OnSocketDisconnected with the close reason, and OnGTHeartBeatFailed when a heartbeat cannot be
 * sent (the heartbeat then stops).
 */
class GameTableSocketAdapter(
    private val socketListener: GameTableListener,
    private val socketUrl: String,
    private val aaid: Long
) : LayoutConfig.Listener {
    private var socket: LayoutConfig? = null
    private var heartBeat: TimerTask? = null

    /** The host of hostUrl is the name a secure socket presents to the server. */
    fun initiateConnection(hostUrl: String) {
        try {
            // Only the host part of hostUrl is used. A malformed URI throws here and is caught
            // below, leaving no socket.
            val socket = SocketBuilder().apply { hosts = arrayOf(URI(hostUrl).host) }.create(CONNECT_TIMEOUT_MS, socketUrl)
            this.socket = socket
            socket.setListener(this)
            socket.connect()
            socket.start()
        } catch (e: Exception) {
            Logger.e(TAG, "initiateConnection :: aaid $aaid :: ${e.message}")
        }
    }

    override fun onConnected(socket: LayoutConfig) = respond("OnSocketOpen", "")

    override fun onTextMessage(socket: LayoutConfig, text: String) = respond("onServerMessageReceivedFromNativeGT", text)

    override fun onDisconnected(socket: LayoutConfig, reason: String) = respond("OnSocketDisconnected", reason)

    fun sendMessage(message: String) {
        socket?.sendText(message)
    }

    /** Sends the heartbeat text now and then every HEART_BEAT_INTERVAL_MS, in place of any earlier heartbeat. */
    fun sendHeartBeat(data: String) {
        // Cancelling first keeps at most one heartbeat per adapter, so a second call replaces the
        // beat instead of adding one.
        stopHeartBeat()
        // Delay 0 and period 5000 ms: the first beat goes out at once, then at 5 s, 10 s and so
        // on, on the shared timer's thread.
        heartBeat = heartBeatTimer.schedule(0, HEART_BEAT_INTERVAL_MS) {
            try {
                // A null socket throws here too, and that is reported as OnGTHeartBeatFailed like
                // any other send error.
                socket!!.sendText(data)
            } catch (e: Exception) {
                // Ends this task's repeats. heartBeat still points at the task until stopHeartBeat
                // or a new heartbeat replaces it.
                cancel()
                respond("OnGTHeartBeatFailed", e.message.orEmpty())
            }
        }
    }

    fun stopHeartBeat() {
        heartBeat?.cancel()
        heartBeat = null
    }

    fun disconnect(endHeartBeat: Boolean) {
        if (endHeartBeat) stopHeartBeat()
        socket?.disconnect()
    }

    /** Tells the table's server the tournament the table now belongs to. */
    fun changeTournamentId(tournamentId: Long) {
        socket?.sendText(JSONObject().put("action", "changeTournamentId").put("tournamentId", tournamentId).toString())
    }

    private fun respond(action: String, data: String) {
        socketListener.onResponse(JSONObject().put("action", action).put("aaid", aaid).put("data", data))
    }

    private companion object {
        const val TAG = "GameTableSocketAdapter"
        const val CONNECT_TIMEOUT_MS = 5000
        const val HEART_BEAT_INTERVAL_MS = 5000L
        /**
         * One daemon thread runs every adapter's heartbeats, one task at a time.
         */
        val heartBeatTimer = Timer("game-table-heartbeat", true)
    }
}
