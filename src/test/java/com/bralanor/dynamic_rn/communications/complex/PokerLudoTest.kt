/*
 * Tests the poker and ludo WebView screens together with the RN screen they report to.
 * PokerWebViewActvity is opened from a JSON table description and builds the tables page URL from
 * it, the stored session id and the device id. It exposes PokerInterface to the page. Calls on
 * that interface fetch a balance over HTTP and post it back with window.postMessage, queue exit
 * codes for RNActivity, or pass BI events to PGAnalyticsEventHandler, which posts them per product
 * to a local collector. LudoWebViewActvity does the same through LudoInterface. Servers a test
 * starts are stopped after it.
 */
package com.bralanor.dynamic_rn.communications.complex

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.webkit.WebView
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo.LudoWebInterface
import com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo.LudoWebViewActvity
import com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView.PokerWebInterface
import com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView.PokerWebViewActvity
import com.bralanor.dynamic_rn.rncore.ui.RNActivity
import com.bralanor.pganalytics.communication.PGAnalyticsEventHandler
import com.bralanor.pganalytics.utils.PGAnalyticsConfiguration
import com.facebook.react.bridge.ReactApplicationContext
import localserver.LocalHttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PokerLudoTest {
    private val app = RuntimeEnvironment.getApplication()
    private val servers = ArrayList<LocalHttpServer>()
    /**
     * Partner URL, current table id, auth token and one more active table; the page URL is derived
     * from all four.
     */
    private val table = JSONObject().put("partnerUrl", "https://tables.example").put("tableId", "11")
        .put("authToken", "tok").put("activeTables", JSONArray().put(12)).toString()

    @After
    fun stop() = servers.forEach { it.stop() }

    private fun serve(server: LocalHttpServer) = server.start().also { servers += it }

    /**
     * Polls for up to five seconds, idling the main looper after each short sleep so work posted
     * back to the main thread, such as evaluated JavaScript, runs before the next check.
     */
    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Built from DynamicFeatureCommunicator.rNIntent, so emits sent by the WebView screens are
     * recorded on this context.
     */
    private fun rnSide(): ReactApplicationContext = Robolectric.buildActivity(RNActivity::class.java, DynamicFeatureCommunicator.rNIntent)
        .setup().get().reactInstanceManager!!.currentReactContext

    private fun ReactApplicationContext.emitted() = jsCalls.filter { it.method == "emit" }.map { it.args[0] to it.args[1] }

    private fun pokerTable(balanceUrl: String = "http://127.0.0.1:1/"): ActivityController<PokerWebViewActvity> {
        // The page's sessionId comes from this stored SSID, and PC_CONFIG gives the balance URL
        // and loader image; both are written before setup() so the screen sees them when it is
        // created.
        app.getSharedPreferences(PreferenceManager.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(PreferenceManager.KEY_SSID, "ssid1").commit()
        KrakenApplication.updateRuntimeVar("PC_CONFIG", JSONObject().put("poker",
            JSONObject().put("getBalanceUrl", balanceUrl).put("gameTableGifUrl", "http://127.0.0.1:1/loader.gif")).toString())
        val intent = DynamicFeatureCommunicator.pokerIntent.putExtra("data", table)
        return Robolectric.buildActivity(PokerWebViewActvity::class.java, intent).setup()
    }

    private fun openPokerTable(balanceUrl: String = "http://127.0.0.1:1/") = pokerTable(balanceUrl).get()

    private fun WebView.page(name: String) = shadowOf(this).getJavascriptInterface(name)

    /**
     * The screen replies by evaluating window.postMessage(<json>); stripping that wrapper from the
     * last evaluated script yields the reply object, or null when nothing has been evaluated yet.
     */
    private fun WebView.postedMessage() = shadowOf(this).lastEvaluatedJavascript
        ?.removePrefix("window.postMessage(")?.removeSuffix(")")?.let { JSONObject(it) }

    @Test
    fun pokerIntentLoadsTheTablesPageWithItsQuery() {
        val controller = pokerTable()
        val screen = controller.get()
        val deviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        assertEquals(
            "file:///${app.filesDir}/poker/html5/tables.html?configURL=https://tables.example/html5/config.json" +
                "&frontendServerURL=wss://tables.example&sessionId=ssid1&deviceId=$deviceId&auth=tok" +
                "&activeTableId=11&sourceApp=mec&tableIds=11,12",
            shadowOf(screen.webView).lastLoadedUrl
        )
        assertTrue(screen.webView.page("PokerInterface") is PokerWebInterface)

        // Another session's intent reloads the page with that session's tables only.
        val session2 = JSONObject(table).put("tableId", "21").put("authToken", "tok2").put("activeTables", JSONArray())
        // newIntent delivers the second session to the screen that is already running, and the
        // page is reloaded with that session's token and tables.
        controller.newIntent(Intent(DynamicFeatureCommunicator.pokerIntent).putExtra("data", session2.toString()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(shadowOf(screen.webView).lastLoadedUrl.endsWith("&auth=tok2&activeTableId=21&sourceApp=mec&tableIds=21"))
    }

    @Test
    fun getBalanceFromThePageGetsTheStandInsBalanceBackIntoThePage() {
        val server = serve(LocalHttpServer.balanceServer("ssid1", 7, 250.0))
        val screen = openPokerTable(server.url("/"))
        val page = screen.webView.page("PokerInterface") as PokerWebInterface

        page.communicate("GET_BALANCE", """{"joinFee":100,"templateId":5}""")
        // The reply is posted back asynchronously, so the test waits for a message keyed
        // GET_BALANCE.
        await { screen.webView.postedMessage()?.optString("key") == "GET_BALANCE" }
        val balance = screen.webView.postedMessage()!!.getJSONObject("payload").getJSONObject("payload")
        assertEquals(250.0, balance.getDouble("totalBalance"), 0.0)
        // When the balance covers the fee, balanceApplicable is the fee: 250 covers 100, so 100
        // applies and no message is added.
        assertEquals(100.0, balance.getDouble("balanceApplicable"), 0.0)
        assertEquals(7, balance.getInt("userId"))
        assertFalse(balance.has("message"))
        val variables = JSONObject(server.received.single().body).getJSONObject("variables")
        // The request body carries the templateId taken from the page's payload.
        assertEquals(5, variables.getInt("templateId"))

        // A tournament's fee: the template is left out, and the shortfall comes back as a message.
        page.communicate("GET_BALANCE", """{"joinFee":400,"tournamentId":9,"templateId":5}""")
        // The wait needs both the second request and a reply containing infoMessage, since the
        // first reply stays the last evaluated script until the new one arrives.
        await { server.received.size == 2 && screen.webView.postedMessage()!!.toString().contains("infoMessage") }
        val message = screen.webView.postedMessage()!!.getJSONObject("payload").getJSONObject("payload").getJSONObject("message")
        // The shortfall is the fee minus the balance: 400 - 250 = 150.
        assertEquals(150.0, message.getDouble("amount"), 0.0)
        val tournament = JSONObject(server.received[1].body).getJSONObject("variables")
        assertEquals(9, tournament.getInt("tournamentId"))
        assertFalse(tournament.has("templateId"))

        // A poker config without a balance URL takes the default server's.
        KrakenApplication.updateRuntimeVar("PC_CONFIG", JSONObject().put("poker", JSONObject()).toString())
        page.communicate("GET_BALANCE", """{"joinFee":100,"templateId":5}""")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun exitCodeSendsTheRNScreenItsPokerExitPayload() {
        val js = rnSide()
        val screen = openPokerTable()
        val page = screen.webView.page("PokerInterface") as PokerWebInterface

        // Leaving one of several tables is kept until the last one is left.
        page.communicate("POKER_EXIT_CODE", """{"exitCode":"EXIT_GAMETABLE","activeTableRemaining":1}""")
        shadowOf(Looper.getMainLooper()).idle()
        // activeTableRemaining 1 keeps the exit queued and sends nothing to the RN screen.
        assertEquals(emptyList<Any>(), js.emitted())

        page.communicate("POKER_EXIT_CODE", """{"exitCode":"BACK_TO_LOBBY"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val (name, json) = js.emitted().single()
        assertEquals("NativeToJSHandlerPoker", name)
        val sent = JSONObject(json as String)
        assertEquals("POKER_EXIT_CODE", sent.getString("key"))
        val exits = JSONArray(sent.getString("payload"))
        // Both queued exits go out in one payload array, oldest first, under the key
        // POKER_EXIT_CODE.
        assertEquals(listOf("EXIT_GAMETABLE", "BACK_TO_LOBBY"), (0 until exits.length()).map { exits.getJSONObject(it).getString("exitCode") })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RNActivity::class.java.name, started.component!!.className)
        // The RN screen is started with REORDER_TO_FRONT and SINGLE_TOP, so an existing instance
        // is brought forward rather than a new one stacked on top.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP, started.flags)
    }

    @Test
    fun pokerBIEventPostsAPokerClickStreamEvent() {
        val analytics = serve(LocalHttpServer.analyticsCollector())
        // Handed the app's event bus; its URL map sends tpg_poker events to /analytics/poker and
        // tpg_ludo events to /analytics/ludo on the collector, and the test keeps no reference to
        // the handler.
        PGAnalyticsEventHandler(app, PGAnalyticsConfiguration(2, 1, "", 5, "BATCH", hashMapOf("tpg_poker" to analytics.url("/analytics/poker"),
            "tpg_ludo" to analytics.url("/analytics/ludo")), "{}"), KrakenApplication.eventBus, true)
        val page = openPokerTable().webView.page("PokerInterface") as PokerWebInterface

        page.communicate("BI_EVENT", """{"event":"table_join","tableId":305}""")
        await { analytics.received.isNotEmpty() }
        val request = analytics.received.single()
        assertEquals("/analytics/poker", request.path)
        // The body is a JSON array of events; eventData is a JSON string whose fteventdata holds
        // the page's fields plus channelId set to PokerWebViewActvity.POKER_CHANNEL_ID.
        val event = JSONArray(request.body).getJSONObject(0)
        assertEquals("tpg_poker", event.getString("activeProduct"))
        val data = JSONObject(event.getString("eventData")).getJSONObject("fteventdata")
        assertEquals(PokerWebViewActvity.POKER_CHANNEL_ID, data.getInt("channelId"))
        assertEquals(305, data.getInt("tableId"))
    }

    @Test
    fun ludoEventsReachRNAndBIEventsPostAClickStreamEvent() {
        val js = rnSide()
        val analytics = serve(LocalHttpServer.analyticsCollector())
        PGAnalyticsEventHandler(app, PGAnalyticsConfiguration(2, 1, "", 5, "BATCH",
            hashMapOf("tpg_ludo" to analytics.url("/analytics/ludo")), "{}"), KrakenApplication.eventBus, true)
        val screen = Robolectric.buildActivity(LudoWebViewActvity::class.java,
            DynamicFeatureCommunicator.ludoIntent.putExtra("url", "https://ludo.example/game")).setup().get()
        // The url extra is loaded into the WebView as given.
        assertEquals("https://ludo.example/game", shadowOf(screen.webView).lastLoadedUrl)
        val page = screen.webView.page("LudoInterface") as LudoWebInterface

        page.communicate("LUDO_EVENT", """{"move":3}""")
        // LUDO_EVENT is emitted before communicate returns, as NativeToJSHandler with key
        // LUDO_GT_EVENT and the page's payload kept as a string.
        assertEquals(listOf("NativeToJSHandler" to """{"key":"LUDO_GT_EVENT","payload":"{\"move\":3}"}"""), js.emitted())

        page.communicate("BI_EVENT", """{"event":"dice_roll","channelId":1}""")
        await { analytics.received.isNotEmpty() }
        val event = JSONArray(analytics.received.single().body).getJSONObject(0)
        assertEquals("tpg_ludo", event.getString("activeProduct"))
        val data = JSONObject(event.getString("eventData")).getJSONObject("fteventdata")
        assertEquals("dice_roll", data.getString("event"))
        // The channelId the ludo page sends is kept as given, 1.
        assertEquals(1, data.getInt("channelId"))

        page.communicate("LUDO_EXIT_CODE", """{"exitCode":"GAME_OVER"}""")
        shadowOf(Looper.getMainLooper()).idle()
        // Once the main looper has run, the ludo exit is the last emit, RNActivity is started
        // again and the ludo screen finishes.
        assertEquals("LUDO_EXIT_CODE", JSONObject(js.emitted().last().second as String).getString("key"))
        assertEquals(RNActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
