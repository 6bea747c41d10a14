// Stand-in: a WebSocket client factory under the name the socket utilities use; the sockets
// it makes hand on to Java-WebSocket's client.
package websocket

class SocketBuilder {
    /** The server names a secure (wss) socket presents in its TLS handshake. */
    var hosts: Array<String> = emptyArray()

    fun create(timeoutMs: Int, url: String): LayoutConfig = LayoutConfig(url, timeoutMs, hosts)
}
