// Stand-in for the HTTP servers the app calls (the analytics endpoints, the asset file server and
// the other servers of the README's list): a small server on 127.0.0.1 that runs and tests start.
// Each route answers from the request it gets; every request is kept in `received`.
package localserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class LocalHttpServer(port: Int = 0) {
    class Exchange(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: String)
    class Reply(val status: Int, val body: String, val contentType: String = "application/json", val bytes: ByteArray = body.toByteArray())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val received = CopyOnWriteArrayList<Exchange>()
    val port: Int get() = server.address.port

    fun url(path: String): String = "http://127.0.0.1:$port$path"

    fun route(pathPrefix: String, handler: (Exchange) -> Reply): LocalHttpServer {
        server.createContext(pathPrefix) { http ->
            val exchange = Exchange(
                http.requestMethod, http.requestURI.path, http.requestURI.rawQuery,
                http.requestHeaders.mapValues { it.value.joinToString(",") },
                http.requestBody.readBytes().toString(Charsets.UTF_8)
            )
            received += exchange
            val reply = handler(exchange)
            val bytes = reply.bytes
            http.responseHeaders.add("Content-Type", reply.contentType)
            http.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            http.responseBody.use { it.write(bytes) }
        }
        return this
    }

    fun start(): LocalHttpServer = apply { server.start() }

    fun stop() = server.stop(0)

    companion object {
        /** The analytics endpoints: each POST is a JSON array of events; the answer counts them. */
        fun analyticsCollector(port: Int = 0): LocalHttpServer = LocalHttpServer(port).route("/analytics") {
            val events = if (it.method == "POST") runCatching { JSONArray(it.body) }.getOrNull() else null
            if (events == null) Reply(400, "")
            else Reply(200, JSONObject().put("received", events.length()).toString())
        }

        /** A file server: a GET of /files/<path> answers with <folder>/<path>, 404 when it has no such file. */
        fun fileServer(folder: File, port: Int = 0): LocalHttpServer = LocalHttpServer(port).route("/files/") {
            val file = File(folder, it.path.removePrefix("/files/"))
            if (it.method == "GET" && file.isFile) Reply(200, "", "application/octet-stream", file.readBytes())
            else Reply(404, "")
        }
    }
}
