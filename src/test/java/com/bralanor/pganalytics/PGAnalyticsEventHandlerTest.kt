/*
 * PGAnalyticsEventHandler is run against a local HTTP collector. Events tracked through
 * AnalyticsUtil reach the handler over KrakenApplication.eventBus, and the handler posts them as a
 * JSON array to the URL mapped for the current build flavour. Each test builds one handler with
 * its own batch size. A batch goes out when full or when the main looper's clock reaches the flush
 * interval, a failed post is retried, and events whose product has no URL are never sent.
 */
package com.bralanor.pganalytics

import android.os.Looper
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.pganalytics.communication.PGAnalyticsEventHandler
import com.bralanor.pganalytics.utils.PGAnalyticsConfiguration
import localserver.LocalHttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PGAnalyticsEventHandlerTest {
    private val server = LocalHttpServer.analyticsCollector().start()

    @After
    fun stop() = server.stop()

    /**
     * The map sends the current flavour's events to url. The JSON string supplies request headers,
     * which the first test reads back as an Origin header of "app".
     */
    private fun module(batchSize: Int, url: String = server.url("/analytics/mec")) = PGAnalyticsEventHandler(
        RuntimeEnvironment.getApplication(),
        PGAnalyticsConfiguration(2, batchSize, "", 5, "BATCH",
            hashMapOf(FlavorManager.getBuildFlavor() to url), JSONObject().put("origin", "app").toString()),
        KrakenApplication.eventBus, true
    )

    /**
     * Polls every 20 ms for up to 5 seconds without failing; callers assert on the count
     * afterwards.
     */
    private fun awaitRequests(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (server.received.size < count && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun clickStreamEventsGoToTheirProductUrlInBatches() {
        // With a batch size of 2, the two events below leave together as one request.
        module(batchSize = 2)
        AnalyticsUtil.trackEventWithMetaData("clickStreamData", "action_failed", "deepLinking/deepLinkDiscarded", "",
            nativeFailCode = "EMPTY_DEEP_LINK_PATH")
        AnalyticsUtil.trackEventWithoutMetaData("clickStreamData", "user_timing", "attribution_init_time", "{}")
        awaitRequests(1)

        val request = server.received.single()
        assertEquals("/analytics/mec", request.path)
        assertEquals("app", request.headers["Origin"])
        val events = JSONArray(request.body)
        assertEquals(2, events.length())
        val eventData = JSONObject(events.getJSONObject(0).getString("eventData"))
        assertEquals("action_failed", eventData.getString("event"))
        // metadata_extra is itself JSON text, and it carries the nativeFailCode given to the
        // tracking call.
        assertEquals("EMPTY_DEEP_LINK_PATH", JSONObject(eventData.getString("metadata_extra")).getString("nativeFailCode"))
    }

    @Test
    fun aPartBatchIsSentAtTheFlushInterval() {
        module(batchSize = 15)
        AnalyticsUtil.trackEventWithoutMetaData("clickStreamData", "user_timing", "attribution_init_time", "{}")
        // One event against a batch of 15 sends nothing, even after 200 ms of real time.
        Thread.sleep(200)
        assertEquals(0, server.received.size)

        // Robolectric's main looper runs on a paused clock, so the flush interval only passes when
        // the test advances it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        awaitRequests(1)
        assertEquals(1, JSONArray(server.received.single().body).length())
    }

    @Test
    fun aFailedSendIsTriedAgainThenDroppedAndUnmappedProductsAreDropped() {
        // Every post to /down is answered with a 503, so each send fails.
        server.route("/down") { LocalHttpServer.Reply(503, "") }
        module(batchSize = 1, url = server.url("/down"))
        // No URL is mapped for the product "unknown", so this event is dropped; the next one,
        // batch size 1, is the only one posted.
        AnalyticsUtil.sendAnalyticsEvent("clickStreamData", JSONObject().put("activeProduct", "unknown").toString())
        AnalyticsUtil.trackEventWithoutMetaData("clickStreamData", "user_timing", "attribution_init_time", "{}")
        awaitRequests(3)
        // The extra wait gives any further retry time to arrive before the count is checked.
        Thread.sleep(200)
        // The first try and two more, all to the product's URL; the unmapped event never leaves.
        assertEquals(3, server.received.size)
        assertEquals(setOf("/down"), server.received.map { it.path }.toSet())
    }
}
