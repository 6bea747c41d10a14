// Stand-in: a WebSocket client under the name the socket utilities use; it hands on to
// Java-WebSocket's client.
package websocket

import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake
import java.io.IOException
import java.net.URI
import java.util.concurrent.TimeUnit
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLParameters

class LayoutConfig(private var url: String, private val timeoutMs: Int, private val hosts: Array<String>) {

    /** Gets the socket's events, on the socket's own thread. */
    interface Listener {
        fun onConnected(socket: LayoutConfig)
        fun onTextMessage(socket: LayoutConfig, text: String)
        fun onDisconnected(socket: LayoutConfig, reason: String)
    }

    @Volatile
    private var listener: Listener? = null
    private var client: Client? = null

    /** A null listener stops the events. */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setUrl(url: String) {
        this.url = url
    }

    /** Opens the connection, waiting up to the timeout; throws when it does not open. */
    fun connect() {
        val client = Client(URI(url)).also { client = it }
        if (!client.connectBlocking(timeoutMs.toLong(), TimeUnit.MILLISECONDS)) {
            client.close()
            throw IOException("The socket to $url did not open")
        }
    }

    /** Starts the open connection's keep-alive: a ping every 30 s, closing it when none is answered. */
    fun start() {
        client?.keepAlive()
    }

    fun sendText(text: String) {
        client?.send(text) ?: throw IOException("The socket is not connected")
    }

    fun disconnect() {
        client?.close()
    }

    private inner class Client(uri: URI) : WebSocketClient(uri, Draft_6455(), emptyMap(), timeoutMs) {
        init {
            connectionLostTimeout = 0
        }

        fun keepAlive() {
            connectionLostTimeout = KEEP_ALIVE_S
            startConnectionLostTimer()
        }

        override fun onOpen(handshake: ServerHandshake) {
            listener?.onConnected(this@LayoutConfig)
        }

        override fun onMessage(message: String) {
            listener?.onTextMessage(this@LayoutConfig, message)
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            listener?.onDisconnected(this@LayoutConfig, reason.orEmpty())
        }

        override fun onError(ex: Exception) {}

        override fun onSetSSLParameters(sslParameters: SSLParameters) {
            super.onSetSSLParameters(sslParameters)
            if (hosts.isNotEmpty()) sslParameters.serverNames = hosts.map(::SNIHostName)
        }
    }

    private companion object {
        const val KEEP_ALIVE_S = 30
    }
}
