/*
 * Lobby, game-table and EDS sockets run against a local websocket server while the tests watch
 * what reaches the game screen. The lobby and EDS URLs come from settings in SharedPreferences, so
 * tests write them before a screen reads them. Messages to the game arrive as
 * unity_native_callback events in UnityActivity.messagesToGame. Socket work happens on other
 * threads, so awaitEvent polls for them. The socket utilities are objects whose connections and
 * queues outlive a test, so closeAll disconnects everything, clears EDS and stops the server
 * afterwards.
 */
package com.bralanor.dynamicrc.unitymodule.util.sockets

import android.content.Context
import android.content.Intent
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.eds.EDSUtility
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.native_.UrlUtility
import com.bralanor.dynamicrc.unitymodule.ui.UnityActivity
import com.bralanor.dynamicrc.unitymodule.util.sockets.gametablesocket.GameTableSocketUtility
import com.bralanor.dynamicrc.unitymodule.util.sockets.lobbysocket.LobbySocketUtility
import localserver.LocalWebSocketServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class SocketsAndEdsTest {
    /**
     * A server started for each test instance. url(path) gives an address on it, and opened and
     * received record the paths opened and the frames sent.
     */
    private val server = LocalWebSocketServer().start()
    /**
     * Binding port 0 picks a free port and closing it at once leaves nothing listening, so
     * connections to closedUrl are refused.
     */
    private val closedUrl = "ws://127.0.0.1:${ServerSocket(0).use { it.localPort }}"
    private val app: Context = RuntimeEnvironment.getApplication()

    @After
    fun closeAll() {
        LobbySocketUtility.disconnectSocket()
        LobbySocketUtility.unsetFirstLobbySocket()
        // The keys are copied to a list first, because disconnect removes entries from the map
        // being walked.
        GameTableSocketUtility.socketConnectionMap.keys.toList().forEach { GameTableSocketUtility.disconnect(it) }
        EDSUtility.closeNotifierRequestHandler()
        EDSUtility.clearEDSBeforeLobbyClosure()
        server.stop()
        FlavorManager.initialize()
        KrakenApplication.activityStack.clear()
        NativeUtil.isRummyGameRunning = false
    }

    /**
     * commit() writes synchronously, so the URL is stored before the next screen or socket call
     * reads it.
     */
    private fun setting(key: String, url: String) =
        app.getSharedPreferences(UrlUtility.SETTINGS_NAME, Context.MODE_PRIVATE).edit().putString(key, url).commit()

    private fun gameScreen(intent: Intent = Intent()): UnityActivity =
        Robolectric.buildActivity(UnityActivity::class.java, intent).setup().get()

    /**
     * Checks up to 400 times, 25 ms apart (about 10 seconds), then fails with the name of what it
     * waited for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) { if (condition()) return; Thread.sleep(25) }
        fail("Timed out waiting for $what")
    }

    /** The payload of the game's first event [name] whose result matches. */
    private fun UnityActivity.awaitEvent(name: String, result: (String) -> Boolean = { true }): JSONObject {
        var found: JSONObject? = null
        waitFor(name) {
            // Each poll filters for the event name and callback type, parses the payloads and
            // keeps the first whose result string passes the check.
            found = messagesToGame.filter { it.eventData.name == name && it.callbackData?.type == "unity_native_callback" }
                .map { JSONObject(it.payloadInfo) }.firstOrNull { result(it.getString("result")) }
            found != null
        }
        return found!!
    }

    /** A game-table result's params (the code nests them as JSON text). */
    private fun tableParams(result: String) = JSONObject(JSONObject(result).getString("data"))

    @Test
    fun aLobbyMessageIsAnsweredToTheGameOverTheSocketOfTheSettings() {
        setting("mrc_url", server.url("/mrc"))
        val game = gameScreen()
        // The URL argument is not where the socket goes: the opened list below shows that the
        // mrc_url setting was used.
        LobbySocketUtility.connectToSocket(7, "ws://lobby.example/socket", "42", "session-1")
        // firstLobbySocket is already set when connectToSocket returns, before the open event
        // arrives.
        assertNotNull(LobbySocketUtility.firstLobbySocket)
        game.awaitEvent("OnLobbySocketOpen")

        LobbySocketUtility.sendMessage("""{"get":"tables"}""")
        // The reply's result equals the sent text, so the reply is matched on that text.
        val reply = game.awaitEvent("onServerMessageReceivedFromNative") { it == """{"get":"tables"}""" }
        assertTrue(reply.getBoolean("isSuccess"))
        assertEquals(listOf("/mrc"), server.opened)
        // The first frame the server got is a login built from the mid, user id and session id
        // passed to connectToSocket.
        val login = JSONObject(server.received.first().text)
        assertEquals(listOf(7, "42", "session-1"), listOf(login.get("mid"), login.get("userId"), login.get("sessionId")))

        LobbySocketUtility.disconnectSocket()
        assertFalse(LobbySocketUtility.getSocketStatus())
    }

    @Test
    fun twoGameTablesExchangeMessagesAndHeartbeatsAndDisconnectIndependently() {
        val game = gameScreen()
        GameTableSocketUtility.createNewSocket(server.url("/table/1"), 1)
        GameTableSocketUtility.createNewSocket(server.url("/table/2"), 2)
        // A result's aaid names its table, so each open is matched to table 1 or table 2.
        game.awaitEvent("OnSocketOpen") { JSONObject(it).getString("aaid") == "1" }
        game.awaitEvent("OnSocketOpen") { JSONObject(it).getString("aaid") == "2" }

        GameTableSocketUtility.sendMessage("""{"move":"draw"}""", 1)
        // The result holds JSON text whose "data" is JSON text again, so tableParams parses twice;
        // "Data" holds the frame the server echoed.
        val moved = tableParams(game.awaitEvent("onServerMessageReceivedFromNativeGT") { tableParams(it).getString("aaid") == "1" }.getString("result"))
        assertEquals("""{"move":"draw"}""", moved.getString("Data"))
        // On the wire the heartbeat has single quotes where the escaped double quotes were, as the
        // server-side check at the end shows.
        GameTableSocketUtility.startHeartBeatGT(2, """{\"beat\":2}""")
        game.awaitEvent("onServerMessageReceivedFromNativeGT") { tableParams(it).getString("Data") == "{'beat':2}" }
        GameTableSocketUtility.stopHearBeatGT(2)

        GameTableSocketUtility.disconnect(1)
        game.awaitEvent("OnSocketDisconnected") { JSONObject(it).getString("aaid") == "1" }
        // Only table 2 is left after disconnect(1); the keys are Longs, hence 2L.
        assertEquals(setOf(2L), GameTableSocketUtility.socketConnectionMap.keys)
        // The still-open table 2 sends a frame that contains the new tournament id, 900.
        GameTableSocketUtility.changeTournamentId(2, 900)
        game.awaitEvent("onServerMessageReceivedFromNativeGT") { tableParams(it).getString("Data").contains("900") }
        // Table 1 got only its move: the heartbeat and tournament frames went to table 2 alone.
        assertEquals(listOf("""{"move":"draw"}"""), server.received.filter { it.path == "/table/1" }.map { it.text })
        assertEquals("{'beat':2}", server.received.first { it.path == "/table/2" }.text)
    }

    @Test
    fun aTableWhoseServerGoesAwayIsDroppedAndItsHeartbeatFails() {
        val game = gameScreen()
        GameTableSocketUtility.createNewSocket(server.url("/table/3"), 3)
        // The heartbeat runs before the server goes away, so its failure can be observed once the
        // connection drops.
        GameTableSocketUtility.startHeartBeatGT(3, "beat")
        waitFor("the heartbeat") { server.received.isNotEmpty() }
        // With the server gone, the table is expected to be reported disconnected, dropped from
        // the map and its heartbeat reported failed.
        server.stop()
        game.awaitEvent("OnSocketDisconnected") { JSONObject(it).getString("aaid") == "3" }
        assertTrue(GameTableSocketUtility.socketConnectionMap.isEmpty())
        game.awaitEvent("OnGTHeartBeatFailed") { JSONObject(it).getString("aaid") == "3" }
    }

    @Test
    fun edsConnectsForAStoredUserOnlyAndHandsTheGameOneMessageAtATime() {
        setting("eds_notifier_url", server.url("/eds"))
        gameScreen()
        // The user id and ssid are stored after the first screen, so only the calls that follow
        // have a user to connect for.
        app.getSharedPreferences(PreferenceManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putLong(PreferenceManager.KEY_USER_ID, 77).putString(PreferenceManager.KEY_SSID, "ss 1").commit()
        repeat(2) { EDSUtility.initiateEDSSocket() } // back to back, then the screen's own call: one connection
        val game = gameScreen(Intent().putExtra("startTime", 1L))
        waitFor("the EDS connection") { server.opened.isNotEmpty() }
        // The pause after the first open gives a duplicate connection time to show up in opened.
        Thread.sleep(300)
        // One connection, whose query carries userId 77 and the ssid "ss 1" form-encoded as ss+1.
        assertEquals(listOf("/eds?userId=77&channelId=3&appVersion=11100.71&flavor=1&ssid=ss+1"), server.opened)

        // The channelId runtime var, 3, is expected in the outgoing chat data next to the stored
        // userId.
        KrakenApplication.updateRuntimeVar("channelId", 3)
        EDSUtility.sendMessage("chat", """{"text":"hi"}""")
        EDSUtility.sendEDSRequestForZone("5")
        val chat = JSONObject(game.awaitEvent("OnEdsMessage").getString("result"))
        assertEquals("chat", chat.getString("type"))
        assertEquals(listOf("hi", 77, 3), chat.getJSONObject("data").let { d -> listOf("text", "userId", "channelId").map(d::get) })
        // Both frames reach the server, but the game is expected to hold only one OnEdsMessage
        // until the first is marked handled.
        waitFor("the zone request") { server.received.size == 2 }
        Thread.sleep(300)
        assertEquals(1, game.messagesToGame.count { it.eventData.name == "OnEdsMessage" })

        // Marking the chat handled releases the next queued message, the zone request for zoneId
        // 5.
        EDSUtility.onEdsMessageHandled()
        val zone = JSONObject(game.awaitEvent("OnEdsMessage") { JSONObject(it).getString("type") == "zoneRequest" }.getString("result"))
        assertEquals(listOf(77, 5), listOf(zone.get("userId"), zone.get("zoneId")))
    }

    @Test
    fun closedServersTakeTheFailurePathsOfTheCode() {
        setting("mrc_url", "$closedUrl/mrc")
        setting("eds_notifier_url", "$closedUrl/eds")
        app.getSharedPreferences(PreferenceManager.PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(PreferenceManager.KEY_USER_ID, 77).commit()
        val game = gameScreen()

        LobbySocketUtility.connectToSocket(7, "$closedUrl/mrc", "42", "session-1")
        // A refused connection leaves no lobby socket and a false status, and the game is still
        // told of the disconnect.
        assertNull(LobbySocketUtility.firstLobbySocket)
        assertFalse(LobbySocketUtility.getSocketStatus())
        game.awaitEvent("OnLobbySocketDisconnected")

        GameTableSocketUtility.createNewSocket("$closedUrl/table/4", 4)
        // A refused table socket is reported with its aaid, 4, and is never kept in the map.
        game.awaitEvent("OnSocketDisconnected") { JSONObject(it).getString("aaid") == "4" }
        assertTrue(GameTableSocketUtility.socketConnectionMap.isEmpty())

        // The EDS connection tries four times, then fails and drops its handler: a later call connects.
        waitFor("the EDS failure") { ShadowLog.getLogs().any { it.msg.contains("Got Exception in initializing the NotifierRequestHandler") } }
        setting("eds_notifier_url", server.url("/eds"))
        EDSUtility.initiateEDSSocket()
        waitFor("the EDS connection") { server.opened.isNotEmpty() }
    }
}
