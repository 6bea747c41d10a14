/*
 * Opens no socket itself: it learns its socket only from onConnected and forgets it in
 * onDisconnected. Between those two events, sendMessageToSocket, closeSocket and
 * unRegisterReceiver act on it; outside them, they do nothing.
 */
package com.bralanor.dynamicrc.unitymodule.util.sockets.lobbysocket

import com.bralanor.coregame.common.utility.log.Logger
import org.json.JSONObject
import websocket.LayoutConfig

/**
 * The lobby socket's listener. When the socket opens it identifies the player's session to the
 * lobby server ({mid, userId, sessionId}); it hands each socket event to the listener as JSON
 * {action, data}: OnLobbySocketOpen, onServerMessageReceivedFromNative with the server's text,
 * OnLobbySocketDisconnected with the close reason.
 */
class LobbySocketAdapter(
    private val listener: LobbySocketListener,
    private val mid: Int,
    private val userId: String,
    private val sessionId: String
) : LayoutConfig.Listener {
    private var socket: LayoutConfig? = null

    override fun onConnected(socket: LayoutConfig) {
        this.socket = socket
        // The session handshake goes out before the listener hears OnLobbySocketOpen, so whatever
        // the listener sends comes after it.
        socket.sendText(JSONObject().put("mid", mid).put("userId", userId).put("sessionId", sessionId).toString())
        respond("OnLobbySocketOpen", "")
    }

    override fun onTextMessage(socket: LayoutConfig, text: String) {
        respond("onServerMessageReceivedFromNative", text)
    }

    override fun onDisconnected(socket: LayoutConfig, reason: String) {
        // Cleared so that sends after a close are skipped rather than tried on the closed socket.
        this.socket = null
        respond("OnLobbySocketDisconnected", reason)
    }

    fun sendMessageToSocket(message: String) {
        try {
            // Send errors are logged and never passed to the listener.
            socket?.sendText(message)
        } catch (e: Exception) {
            Logger.e(TAG, "sendMessageToSocket :: ${e.message}")
        }
    }

    fun closeSocket() {
        socket?.disconnect()
    }

    /** The socket's later events (its close included) no longer reach the listener. */
    fun unRegisterReceiver() {
        // The socket stays open and referenced. With its listener gone, onDisconnected no longer
        // runs, so socket is not cleared on close.
        socket?.setListener(null)
    }

    private fun respond(action: String, data: String) {
        listener.onResponse(JSONObject().put("action", action).put("data", data))
    }

    private companion object {
        const val TAG = "LobbySocketAdapter"
    }
}
