/*
 * Collects analytics payloads from the bus and POSTs them as JSON arrays, one array per
 * destination URL. onAnalyticsEvent parses each payload, picks its URL and appends the payload
 * under a lock. A full batch, or every event outside batch mode, is flushed at once; in batch mode
 * a main-looper timer also flushes whatever has gathered. flush takes a URL's whole array out of
 * the map before sending, so each array is sent once, and send retries a failed request straight
 * away until maxRetryCount is reached.
 */
package com.bralanor.pganalytics.communication

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bralanor.pganalytics.utils.PGAnalyticsConfiguration
import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import eventbus.Subscribe
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * The analytics module on the bus. Each event posted to it carries a JSON payload whose
 * activeProduct picks the URL it goes to; the payloads are POSTed there as a JSON array, in
 * batches as its configuration says.
 */
class PGAnalyticsEventHandler(
    context: Context,
    private val configuration: PGAnalyticsConfiguration,
    pgEventBus: PGEventBus,
    private val isLogsEnabled: Boolean
) : PGModuleInterface {

    private val client = OkHttpClient()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * customHeaders must be JSON object text; otherwise the constructor throws.
     */
    private val headers = JSONObject(configuration.customHeaders)
    /**
     * Insertion-ordered map from URL to its pending array. It is touched inside
     * synchronized(batches) because events may be posted on any thread while the timer flushes on
     * the main thread.
     */
    private val batches = LinkedHashMap<String, JSONArray>()
    private val isBatchMode = configuration.dispatchMode == "BATCH"

    /**
     * Reschedules itself after each run, so once started it flushes every flushIntervalSeconds;
     * for 30 the delay is 30000 ms.
     */
    private val flushTask = object : Runnable {
        override fun run() {
            flushAll()
            handler.postDelayed(this, configuration.flushIntervalSeconds * 1000L)
        }
    }

    init {
        pgEventBus.register(this)
        log("registered for ${configuration.eventUrlMap.keys} in ${configuration.dispatchMode} mode")
        if (isBatchMode) handler.postDelayed(flushTask, configuration.flushIntervalSeconds * 1000L)
    }

    @Subscribe
    fun onAnalyticsEvent(event: PGEvent) {
        val payload = JSONObject(event.payloadInfo)
        // optString gives an empty string when activeProduct is missing, so such a payload falls
        // to defaultUrl unless the map has an empty key.
        val url = configuration.eventUrlMap[payload.optString("activeProduct")] ?: configuration.defaultUrl
        if (url.isEmpty()) {
            log("no URL for ${payload.optString("activeProduct")}; event dropped")
            return
        }
        val full = synchronized(batches) {
            val batch = batches.getOrPut(url) { JSONArray() }
            batch.put(payload)
            // With batchSize 20, the 20th event for a URL makes the batch full; outside batch mode
            // every event counts as full and goes alone.
            !isBatchMode || batch.length() >= configuration.batchSize
        }
        if (full) flush(url)
    }

    private fun flushAll() {
        // The keys are copied under the lock and flushed outside it, because flush takes the lock
        // itself and removes entries.
        synchronized(batches) { batches.keys.toList() }.forEach { flush(it) }
    }

    private fun flush(url: String) {
        // null when another flush already took this URL's array; the next event for it starts a
        // new one.
        val batch = synchronized(batches) { batches.remove(url) } ?: return
        send(url, batch, 0)
    }

    /**
     * attempt counts from 0, so maxRetryCount 3 allows four requests. enqueue returns at once, and
     * the callbacks, along with any retry, run on OkHttp's threads.
     */
    private fun send(url: String, batch: JSONArray, attempt: Int) {
        val request = Request.Builder().url(url)
            .post(batch.toString().toRequestBody("application/json".toMediaType()))
        headers.keys().forEach { request.header(it, headers.optString(it)) }
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) log("sent ${batch.length()} events to $url")
                    else retry(url, batch, attempt, "HTTP ${it.code}")
                }
            }

            override fun onFailure(call: Call, e: IOException) = retry(url, batch, attempt, e.toString())
        })
    }

    private fun retry(url: String, batch: JSONArray, attempt: Int, reason: String) {
        if (attempt < configuration.maxRetryCount) {
            send(url, batch, attempt + 1)
        } else {
            log("dropped ${batch.length()} events for $url: $reason")
        }
    }

    private fun log(message: String) {
        if (isLogsEnabled) Log.d(TAG, message)
    }

    override fun getType(): String = TYPE

    /**
     * Passes every event unchanged, so onAnalyticsEvent, which takes any PGEvent, receives each
     * one.
     */
    override fun convert(pgEvent: PGEvent): PGEvent = pgEvent

    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

    companion object {
        const val TYPE = "analytics"
        private const val TAG = "PGAnalyticsEventHandler"
    }
}
