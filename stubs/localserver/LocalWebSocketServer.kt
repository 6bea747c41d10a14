// Stand-in: the socket servers the app talks to (the lobby and game-table servers and the EDS
// notifier): a small WebSocket server on 127.0.0.1 that runs and tests start. It answers each
// text frame on the same connection with the frame itself, as those servers acknowledge what a
// client sends; every connection's path (with its query) is kept in `opened`, every frame in
// `received`.
package localserver

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LocalWebSocketServer(port: Int = 0) {
    class Frame(val path: String, val text: String)

    val opened = CopyOnWriteArrayList<String>()
    val received = CopyOnWriteArrayList<Frame>()
    private val started = CountDownLatch(1)

    private val server = object : WebSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port)) {
        override fun onStart() = started.countDown()

        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
            opened += conn.resourceDescriptor
        }

        override fun onMessage(conn: WebSocket, message: String) {
            received += Frame(conn.resourceDescriptor, message)
            conn.send(message)
        }

        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}

        override fun onError(conn: WebSocket?, ex: Exception) {}
    }.apply { isReuseAddr = true }

    val port: Int get() = server.port

    fun url(path: String): String = "ws://127.0.0.1:$port$path"

    fun start(): LocalWebSocketServer = apply {
        server.start()
        check(started.await(5, TimeUnit.SECONDS)) { "The WebSocket stand-in did not start" }
    }

    fun stop() = server.stop(1000)
}
