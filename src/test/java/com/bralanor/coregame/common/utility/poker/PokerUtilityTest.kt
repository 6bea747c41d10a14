/*
 * Runs PokerUtility's launch path against a local HTTP server whose address is stored under
 * poker_sdk_url. The test checks three things: the first launch sends one event and one request to
 * that server, a second launch sends nothing more, and callbacks made on PokerSession's
 * communication interface reach the listener as JSON responses. Both launches and the callbacks
 * share PokerSession's static state, which the test resets before launching.
 */
package com.bralanor.coregame.common.utility.poker

import android.content.Context
import android.content.Intent
import com.bralanor.coregame.common.utility.native_.UrlUtility
import localserver.LocalHttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pokermodel.WebviewData
import pokersession.PokerSession

@RunWith(RobolectricTestRunner::class)
class PokerUtilityTest {
    private val server = LocalHttpServer.pokerServer().start()

    @After
    fun stop() = server.stop()

    @Test
    fun launchPokerSendsTheSwitchAndItsRequestOnceAndTheSdkCallbacksReachTheListener() {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the URL is stored before PokerUtility is built from
        // the config.
        app.getSharedPreferences(UrlUtility.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
            .putString("poker_sdk_url", server.url("/poker/")).commit()
        val responses = ArrayList<JSONObject>()
        val listener = object : PokerCommunicationListener {
            override fun onPokerResponse(response: String) { responses += JSONObject(response) }
        }
        val poker = PokerUtility.getInstance(PokerConfig(app, 42L, "s1", "https://dl.example/poker", "10.0.0.1", "19.0", "72.8", "MH"))
        PokerSession.initState = 0

        poker.launchPoker(listener, """{"landingPageURL":"https://x.example/cash"}""")
        val end = System.currentTimeMillis() + 5000
        // The posts arrive from other threads, so the test polls for up to five seconds for both;
        // after the second launch it waits 200 ms so that any extra post would show in the count.
        while (server.received.size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        poker.launchPoker(listener, "{}")
        Thread.sleep(200)

        assertEquals(2, server.received.size)
        val bodies = server.received.associate { it.path to JSONObject(it.body) }
        assertEquals(setOf("/poker/event", "/poker/request"), bodies.keys)
        assertEquals("switch_to_poker", bodies.getValue("/poker/event").getString("name"))
        val request = bodies.getValue("/poker/request")
        assertEquals("MH", request.getString("state"))
        assertEquals(22, request.getInt("requestType"))
        assertEquals("cash", PokerSession.landingPage)

        val sdk = PokerSession.communicationInterface!!
        sdk.onWebViewRequest(WebviewData("ADD_CASH", 2004003))
        sdk.onPokerCrashEvent(Intent(), 2004003)
        sdk.onPokerAppClosed()
        sdk.onAuthError(1)
        sdk.onBIEventReceived("""{"event":"hand_won"}""", 2004003)
        // Each SDK callback yields one response carrying its own action, in the order of the
        // calls.
        assertEquals(
            listOf("POKER_WEBVIEW_REQUEST", "POKER_APP_CRASHED", "POKER_APP_CLOSED", "POKER_AUTH_ERROR", "POKER_BI_EVENT"),
            responses.map { it.getString("action") }
        )
        assertEquals(2004003, responses[0].getInt("channelId"))
        // onAuthError(1) is reported with status USER_BLOCKED, and the BI event carries userId 42
        // from PokerConfig.
        assertEquals("USER_BLOCKED", responses[3].getString("status"))
        assertEquals(42, responses[4].getInt("userId"))
    }
}
