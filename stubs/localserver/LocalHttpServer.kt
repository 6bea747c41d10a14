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
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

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

    /**
     * The payment API under prefix: initPayment makes an order for the payment data it is sent
     * (id, checkout token, amount, UPI mode); processPayment records the checkout's outcome and
     * answers success only for a txStatus of SUCCESS, PAYMENT_PENDING for PENDING.
     */
    fun paymentRoutes(prefix: String = "/payment/"): LocalHttpServer {
        val orders = AtomicInteger()
        route(prefix + "api/fl/addCashApi/v1/initPayment") {
            val paymentData = runCatching { JSONObject(it.body) }.getOrNull() ?: return@route Reply(400, "")
            val orderId = "order_${orders.incrementAndGet()}"
            val gateways = JSONArray().put(JSONObject().put("name", "orderId").put("value", orderId))
                .put(JSONObject().put("name", "orderAmount").put("value", paymentData.optInt("amount").toString()))
                .put(JSONObject().put("name", "paymentModes").put("value", "upi"))
            Reply(200, JSONObject().put("orderId", orderId).put("cfToken", UUID.randomUUID().toString())
                .put("gateways", gateways).toString())
        }
        return route(prefix + "api/fl/addCashApi/v1/processPayment") {
            val outcome = runCatching { JSONObject(it.body) }.getOrNull() ?: return@route Reply(400, "")
            val status = outcome.optString("txStatus").uppercase()
            val answer = JSONObject().put("orderId", outcome.optString("orderId")).put("isSuccess", status == "SUCCESS")
            if (status != "SUCCESS") answer.put("errorCode", if (status == "PENDING") "PAYMENT_PENDING" else "PAYMENT_FAILED")
                .put("errorMessage", outcome.optString("txMsg"))
            Reply(200, answer.toString())
        }
    }

    companion object {
        /** The analytics endpoints: each POST is a JSON array of events; the answer counts them. */
        fun analyticsCollector(port: Int = 0): LocalHttpServer = LocalHttpServer(port).route("/analytics") {
            val events = if (it.method == "POST") runCatching { JSONArray(it.body) }.getOrNull() else null
            if (events == null) Reply(400, "")
            else Reply(200, JSONObject().put("received", events.length()).toString())
        }

        /**
         * The poker balance GraphQL server, holding one account: the user [userId] of the session
         * [ssid] (the request's SSID cookie) with [balance]. GetBalance answers the account's
         * balance, what of it applies to the join fee, and the amount missing when it falls short.
         */
        fun balanceServer(ssid: String, userId: Int, balance: Double, port: Int = 0): LocalHttpServer =
            LocalHttpServer(port).route("/graphql") {
                val request = runCatching { JSONObject(it.body) }.getOrNull()
                val variables = request?.optJSONObject("variables")
                if (it.method != "POST" || request?.optString("query")?.contains("getBalance(") != true || variables == null) {
                    return@route Reply(400, "")
                }
                val error = when {
                    it.headers["Cookie"]?.split(";")?.map { c -> c.trim() }?.contains("SSID=$ssid") != true -> "Not logged in"
                    !variables.has("joinFee") || variables.optString("clientInitiation").isEmpty() -> "joinFee and clientInitiation are required"
                    else -> null
                }
                if (error != null) {
                    return@route Reply(200, JSONObject().put("data", JSONObject.NULL)
                        .put("errors", JSONArray().put(JSONObject().put("message", error))).toString())
                }
                val joinFee = variables.getDouble("joinFee")
                val message = if (balance < joinFee) JSONObject().put("amount", joinFee - balance)
                    .put("infoMessage", "Add ${joinFee - balance} to join") else JSONObject.NULL
                val getBalance = JSONObject().put("totalBalance", balance).put("userId", userId)
                    .put("balanceApplicable", minOf(balance, joinFee)).put("message", message)
                Reply(200, JSONObject().put("data", JSONObject().put("getBalance", getBalance)).toString())
            }

        /** The poker SDK's server: takes the session's requests and events, and acknowledges each. */
        fun pokerServer(port: Int = 0): LocalHttpServer = LocalHttpServer(port).route("/poker/") {
            val body = if (it.method == "POST") runCatching { JSONObject(it.body) }.getOrNull() else null
            if (body == null) Reply(400, "")
            else Reply(200, JSONObject().put("received", it.path.substringAfterLast('/')).put("body", body).toString())
        }

        /** A file server: a GET of /files/<path> answers with <folder>/<path>, 404 when it has no such file. */
        fun fileServer(folder: File, port: Int = 0): LocalHttpServer = LocalHttpServer(port).route("/files/") {
            val file = File(folder, it.path.removePrefix("/files/"))
            if (it.method == "GET" && file.isFile) Reply(200, "", "application/octet-stream", file.readBytes())
            else Reply(404, "")
        }
    }
}
