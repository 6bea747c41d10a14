/*
 * Keeps one WebSocket session to the notifier server. initNotifierConn opens it and blocks until
 * it opens or every try fails; sendMessage and sendRequestForZone then write JSON text frames on
 * it, and closeSession ends it. Incoming text frames go straight to the listener on the socket's
 * own thread. The open, close and error callbacks do nothing, so a session that closes later is
 * not reopened here.
 */
package com.bralanor.nativenotifierClient.handlers

import com.bralanor.nativenotifierClient.config.ConfigProps
import com.bralanor.nativenotifierClient.listeners.NotifierListener
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * A session with the notifier (EDS) server over a WebSocket. The session is identified in the
 * connection's query (userId, channelId, appVersion, flavor, ssid); each server message goes to
 * the listener. Requests go as JSON {type, ...}.
 */
class NotifierRequestHandler {
    /**
     * Volatile so that sends from other threads see the session the connecting thread stored. It
     * is null before a session opens and after closeSession, and sends then do nothing.
     */
    @Volatile
    private var client: WebSocketClient? = null

    /**
     * Opens the session, waiting for it; a connection that does not open is tried again up to
     * configProps.numberOfReconnectAttempts times, and then this throws.
     */
    fun initNotifierConn(
        url: String, userId: Long, channelId: Int, listener: NotifierListener, configProps: ConfigProps,
        appVersion: String, flavor: Int, ssid: String
    ) {
        // url must carry no query of its own, because the parameters follow a '?'; only ssid is
        // URL-encoded.
        val uri = URI("$url?userId=$userId&channelId=$channelId&appVersion=$appVersion&flavor=$flavor&ssid=${URLEncoder.encode(ssid, "UTF-8")}")
        // The range is inclusive: numberOfReconnectAttempts 2 means three tries, so the caller can
        // block for up to 3 × 5000 ms of connect timeout plus 2 × 500 ms of sleep.
        for (attempt in 0..configProps.numberOfReconnectAttempts) {
            if (attempt > 0) Thread.sleep(RECONNECT_DELAY_MS)
            val socket = object : WebSocketClient(uri) {
                override fun onOpen(handshake: ServerHandshake) {}
                override fun onMessage(message: String) = listener.onMessage(message)
                override fun onClose(code: Int, reason: String?, remote: Boolean) {}
                override fun onError(ex: Exception) {}
            }
            if (socket.connectBlocking(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                client = socket
                return
            }
            // A socket that did not open is closed, and the next try builds a new one.
            socket.close()
        }
        throw IOException("The notifier session to $url did not open")
    }

    fun sendMessage(messageType: String, message: String) {
        // message must be JSON object text, or JSONObject throws; it is nested under data beside
        // the type.
        client?.send(JSONObject().put("type", messageType).put("data", JSONObject(message)).toString())
    }

    fun sendRequestForZone(userId: Long, zoneId: Int) {
        client?.send(JSONObject().put("type", "zoneRequest").put("userId", userId).put("zoneId", zoneId).toString())
    }

    fun closeSession() {
        client?.close()
        client = null
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 5000L
        const val RECONNECT_DELAY_MS = 500L
    }
}
