/*
 * Checks that every Retrofit call declared on NetworkApi carries its HTTP method, path, headers
 * and body to a local HTTP server. The server's "/api" route answers every request under it with
 * "METHOD path" as plain text, so each reply's text shows which method and path arrived. The
 * server also records each request in `received`, in call order, and the later assertions read the
 * headers and bodies back from that list. The Retrofit client wraps replies with
 * ApiResponse.ConverterFactory, and `text()` reads the wrapped body as a string.
 */
package com.bralanor.pgnetwork

import com.bralanor.pgnetwork.controller.retrofit.NetworkApi
import kotlinx.coroutines.runBlocking
import localserver.LocalHttpServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import restclient.ApiResponse
import retrofit2.Retrofit

class NetworkApiTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a freshly started server;
     * `stop()` shuts it down afterwards.
     */
    private val server = LocalHttpServer().route("/api") { LocalHttpServer.Reply(200, "${it.method} ${it.path}", "text/plain") }.start()
    private val api = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(ApiResponse.ConverterFactory)
        .build().create(NetworkApi::class.java)
    /**
     * Every call sends this map, and the assertion below expects all recorded requests to carry
     * it.
     */
    private val headers = hashMapOf("X-Session" to "s1")

    private fun ApiResponse<ResponseBody>.text() = body.string()

    @After
    fun stop() = server.stop()

    @Test
    fun eachDeclaredCallReachesTheServerWithItsHeadersAndBody() = runBlocking {
        val json = "{\"a\":1}".toRequestBody("application/json".toMediaType())
        assertEquals("GET /api/get", api.get(server.url("/api/get"), headers).text())
        assertEquals("POST /api/post", api.post(server.url("/api/post"), headers, json).text())
        assertEquals("PUT /api/put", api.put(server.url("/api/put"), headers, json).text())
        assertEquals("PATCH /api/patch", api.patch(server.url("/api/patch"), headers, json).text())
        assertEquals("DELETE /api/delete", api.delete(server.url("/api/delete"), headers).text())
        val file = MultipartBody.Part.createFormData("file", "a.txt", "hello".toRequestBody())
        val parts = hashMapOf("name" to "pic".toRequestBody())
        assertEquals("POST /api/upload", api.postMultipart(server.url("/api/upload"), headers, parts, listOf(file)).text())

        // The name is looked up as "X-session" although "X-Session" was sent, so the check relies
        // on the recorded headers matching names regardless of case.
        assertTrue(server.received.all { it.headers["X-session"] == "s1" })
        // Index 1 is the POST, the second call made, whose JSON body must arrive byte for byte.
        assertEquals("{\"a\":1}", server.received[1].body)
        val upload = server.received.last()
        // The upload is the last call made, so it is the last entry recorded.
        assertTrue(upload.headers["Content-type"]!!.startsWith("multipart/form-data"))
        assertTrue(upload.body.contains("name=\"name\"") && upload.body.contains("pic"))
        assertTrue(upload.body.contains("filename=\"a.txt\"") && upload.body.contains("hello"))
    }
}
