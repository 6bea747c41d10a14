/*
 * Exercises the webview module through the shared KrakenApplication event bus. Each request is
 * posted to the "webview" type with the callback "onWebviewEvent" on CLIENT, and the `Client`
 * module records every answer. `request` drains the main looper, so the webview work and its
 * answer have happened when it returns, and `lastAnswer` reads the newest reply. WINDOW and MINMAX
 * webviews need a started TestActivity as their host; POPUP starts OverlayWebviewActivity instead.
 * Requests for an id find the webview created under that id until CLOSE removes it.
 */
package com.bralanor.pgwebview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bralanor.coregame.KrakenApplication
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.bralanor.pgwebview.custom.PGWebView
import com.bralanor.pgwebview.ui.OverlayMinMaxFragment
import com.bralanor.pgwebview.ui.OverlayWebviewActivity
import com.bralanor.pgwebview.ui.TestActivity
import eventbus.RequestHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebviewModuleTest {

    /** The client the webview answers: every event of its type that reaches it. */
    class Client : PGModuleInterface {
        /**
         * Appended to as answers arrive and read by the tests after `request` returns.
         */
        val replies = ArrayList<PGEvent>()
        override fun getType() = CLIENT
        override fun convert(pgEvent: PGEvent): PGEvent = pgEvent
        override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

        @RequestHandler
        fun onReply(event: PGEvent) {
            replies += event
        }
    }

    private val client = Client()

    /**
     * The client is registered per test and removed afterwards, since the bus is shared by every
     * test.
     */
    @Before
    fun registerClient() = KrakenApplication.eventBus.register(client)

    @After
    fun unregisterClient() = KrakenApplication.eventBus.unregister(client)

    /**
     * Builds the payload by string templating, with `fields` spliced in raw after a comma. For
     * example, request("RELOAD","w1") sends {"id":"w1","action":"RELOAD"}, and adding "url":"x"
     * gives {"id":"w1","action":"RELOAD","url":"x"}.
     */
    private fun request(name: String, id: String, fields: String = "") {
        val payload = """{"id":"$id","action":"$name"${if (fields.isEmpty()) "" else ",$fields"}}"""
        KrakenApplication.eventBus.postEvent(PGEvent(EventInfo(name, "webview"), payload, EventInfo("onWebviewEvent", CLIENT)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The last answer's body: the result of a success, or the error itself. */
    private fun lastAnswer(): JSONObject {
        // A successful answer carries its result as a JSON string, which is parsed a second time.
        val body = JSONObject(client.replies.last().payloadInfo)
        return if (body.getBoolean("isSuccess")) JSONObject(body.getString("result")) else body
    }

    /**
     * The host activity must be running before CREATE, or the request is answered with
     * ACTIVITY_CONTEXT_ERROR_CODE; the window starts at position 10,20 with size 300 by 200.
     */
    private fun createWindow(type: String, id: String): FragmentActivity {
        val host = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        request("CREATE", id, """"webviewType":"$type","url":"https://example.test/a","posX":10,"posY":20,"width":300,"height":200,"metaData":"m"""")
        return host
    }

    /**
     * `answer` is the expected eventType of the last reply; `check` runs after the request and the
     * looper have been drained.
     */
    private class Case(val name: String, val fields: String, val answer: String, val check: () -> Unit = {})

    @Test
    fun aWindowWebviewDoesEveryRequestAndAnswersEachToTheRequestsCallback() {
        val host = createWindow("WINDOW", "w1")
        // The window is the last child added to the activity's content frame, and the PGWebView is
        // its first child.
        val webView = host.findViewById<ViewGroup>(android.R.id.content).run { getChildAt(childCount - 1) as ViewGroup }
            .getChildAt(0) as PGWebView
        val window = webView.parent as View
        val web: ShadowWebView = shadowOf(webView)
        assertEquals("CREATED", lastAnswer().getString("eventType"))
        assertEquals("https://example.test/a", web.lastLoadedUrl)
        assertEquals("0", web.lastAdditionalHttpHeaders["cs_avail"])
        assertEquals(10f, window.x)
        // Two history entries make CANGOBACK answer true, and after GOBACK, CANGOFORWARD answers
        // true as well.
        web.performSuccessfulPageLoadClientCallbacks()
        web.pushEntryToHistory("https://example.test/a")
        web.pushEntryToHistory("https://example.test/b")
        // The colour literal is above Int.MAX_VALUE, so it is a Long and is converted to an ARGB
        // Int.
        val color = 0xFF0000FF.toInt()
        // The cases run in order against the same window and share its state: MINIMIZE expects
        // width 100 because SETPOSITION set it, and CLOSE must come last.
        listOf(
            Case("LOADURL", """"url":"https://example.test/c"""", "LOADED") { assertEquals("https://example.test/c", web.lastLoadedUrl) },
            Case("LOADDATA", """"data":"<p>d</p>","mimetype":"text/html","encoding":"UTF-8","url":"https://example.test/base"""", "LOADED") {
                assertEquals("<p>d</p>", web.lastLoadDataWithBaseURL.data)
                assertEquals("https://example.test/base", web.lastLoadDataWithBaseURL.baseUrl)
            },
            Case("LOADHTML", """"url":"https://example.test/h","html":"<b>h</b>"""", "LOADED") { assertEquals("<b>h</b>", web.lastLoadDataWithBaseURL.data) },
            Case("LOADFILE", """"filePath":"/sdcard/page.html"""", "LOADED") { assertEquals("file:///sdcard/page.html", web.lastLoadedUrl) },
            Case("EXECUTESCRIPT", """"script":"1+1"""", "JSCALLBACK") {
                assertEquals("1+1", web.lastEvaluatedJavascript)
                // Completing the script callback produces the JSCALLBACK answer the case expects.
                web.lastEvaluatedJavascriptCallback.onReceiveValue("2")
            },
            Case("CANGOBACK", "", "CANGOBACK") { assertTrue(lastAnswer().getJSONObject("extraPayload").getBoolean("canGoBack")) },
            Case("GOBACK", "", "RESPONSE_FOR_UNITY") { assertEquals(1, web.goBackInvocations) },
            Case("CANGOFORWARD", "", "CANGOFORWARD") { assertTrue(lastAnswer().getJSONObject("extraPayload").getBoolean("canGoForward")) },
            Case("GOFORWARD", "", "RESPONSE_FOR_UNITY") { assertEquals(1, web.goForwardInvocations) },
            Case("RELOAD", "", "RESPONSE_FOR_UNITY") { assertEquals(1, web.reloadInvocations) },
            Case("STOPLOADING", "", "RESPONSE_FOR_UNITY"),
            Case("SETVISIBILITY", """"visibility":false""", "RESPONSE_FOR_UNITY") { assertEquals(View.GONE, window.visibility) },
            Case("SETPOSITION", """"posX":5,"posY":6,"width":100,"height":50""", "SETCONTENTSIZEFINISH") {
                assertEquals(5f, window.x)
                assertEquals(100, window.layoutParams.width)
                assertTrue(webView.settings.loadWithOverviewMode)
            },
            Case("SETSCALETOFIT", """"scaleToFit":false""", "SETCONTENTSIZEFINISH") { assertFalse(webView.settings.loadWithOverviewMode) },
            Case("ANIMATEDMOVE", """"posX":40,"posY":50,"duration":0.5,"height":80""", "ANIMATIONFINISHED") { assertEquals(40f, window.x) },
            Case("ANIMATEDSCALE", """"fromScale":1,"toScale":0.5,"duration":0.5""", "ANIMATIONFINISHED") { assertEquals(0.5f, window.scaleX) },
            Case("ANIMATEDSCALEANDMOVE", """"fromScale":0.5,"toScale":1,"duration":0.5,"height":90,"posX":1,"posY":2""", "ANIMATIONFINISHED") {
                assertEquals(1f, window.scaleX)
                assertEquals(2f, window.y)
            },
            Case("SETBACKGROUNDCOLOR", """"resId":$color""", "RESPONSE_FOR_UNITY") { assertEquals(color, web.backgroundColor) },
            Case("SETBACKGROUNDRESOURCE", """"resId":${R.drawable.ic_launcher}""", "RESPONSE_FOR_UNITY") { assertTrue(webView.background != null) },
            Case("SETJAVASCRIPTINTERFACESCHEMA", """"schema":"NativeBridge"""", "JSCALLBACK") {
                val bridge = web.getJavascriptInterface("NativeBridge")
                // The bridge method is found and made accessible by reflection, then called as
                // page JavaScript would call it, with name "onScore" and value "7".
                bridge.javaClass.getMethod("postMessage", String::class.java, String::class.java)
                    .apply { isAccessible = true }.invoke(bridge, "onScore", "7")
                assertEquals("onScore", lastAnswer().getJSONObject("extraPayload").getString("jsCallBackName"))
            },
            Case("MAXIMIZE", "", "MAXIMIZED") { assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.layoutParams.width) },
            Case("MINIMIZE", "", "MINIMIZED") { assertEquals(100, window.layoutParams.width) },
            Case("CLOSE", """"metaData":"m"""", "CLOSED") {
                assertNull(window.parent)
                assertTrue(web.wasDestroyCalled())
            }
        ).forEach { case ->
            val before = client.replies.size
            request(case.name, "w1", case.fields)
            // Advancing the clock by one second lets the half-second animations finish, so their
            // ANIMATIONFINISHED answers exist.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            case.check()
            assertTrue(case.name, client.replies.size > before)
            assertEquals(case.name, case.answer, lastAnswer().getString("eventType"))
            assertEquals(case.name, "w1", lastAnswer().getString("webviewId"))
        }
        // After CLOSE, the id "w1" no longer resolves.
        request("LOADURL", "w1", """"url":"https://example.test/d"""")
        assertEquals("WEBVIEW_NOT_FOUND_ERROR_CODE", lastAnswer().getString("errorCode"))
    }

    @Test
    fun canGoBackIsAnsweredSynchronously() {
        createWindow("WINDOW", "w2")
        // A synchronous post returns the answer directly; `!!` fails the test if no PGEvent comes
        // back.
        fun ask(id: String) = KrakenApplication.eventBus.postSyncEvent(
            PGEvent(EventInfo("CANGOBACK", "webview"), """{"id":"$id"}""", EventInfo("onWebviewEvent", CLIENT)))!!.payloadInfo
        assertEquals("""{"isSuccess":true,"result":"{\"canGoBack\":false}"}""", ask("w2"))
        // An unknown id is answered synchronously too, with isSuccess false and an empty result.
        assertEquals("""{"isSuccess":false,"result":""}""", ask("none"))
    }

    @Test
    fun aPopupOpensTheOverlayScreenWhichTheRequestsReach() {
        request("CREATE", "p1", """"webviewType":"POPUP","url":"https://example.test/p","width":320,"metaData":"m"""")
        // A popup is not added to an existing activity; the module starts OverlayWebviewActivity,
        // and the started intent carries the id, size and metadata.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OverlayWebviewActivity::class.java.name, intent.component!!.className)
        assertEquals("p1", intent.getStringExtra("id"))
        assertEquals(320, intent.getIntExtra("width", 0))
        assertEquals("m", intent.getStringExtra("metaData"))
        // The screen is built from that same intent; CREATED is answered only once it is set up
        // and the looper has run.
        val screen = Robolectric.buildActivity(OverlayWebviewActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(screen.get().webView)
        assertEquals("https://example.test/p", web.lastLoadedUrl)
        assertEquals("CREATED", lastAnswer().getString("eventType"))

        request("LOADURL", "p1", """"url":"https://example.test/q"""")
        assertEquals("https://example.test/q", web.lastLoadedUrl)
        request("EXECUTESCRIPT", "p1", """"script":"x()"""")
        // The value is a JSON-quoted string, as evaluateJavascript delivers string results.
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"ok\"")
        assertEquals("JSCALLBACK", lastAnswer().getString("eventType"))
        request("CLOSE", "p1")
        assertEquals("CLOSED", lastAnswer().getString("eventType"))
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun aMinMaxWebviewHidesAndShowsItsFragment() {
        val host = createWindow("MINMAX", "m1")
        // A MINMAX webview lives in a fragment of the host; MINIMIZE and MAXIMIZE hide and show it
        // rather than resizing a window.
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<OverlayMinMaxFragment>().single()
        assertEquals("https://example.test/a", shadowOf(fragment.webView).lastLoadedUrl)
        request("MINIMIZE", "m1")
        assertTrue(fragment.isHidden)
        request("MAXIMIZE", "m1")
        assertFalse(fragment.isHidden)
        assertEquals("MAXIMIZED", lastAnswer().getString("eventType"))
    }

    @Test
    fun requestsThatCannotBeServedAreAnsweredWithAnErrorOrDropped() {
        request("RELOAD", "unknown")
        assertEquals("WEBVIEW_NOT_FOUND_ERROR_CODE", lastAnswer().getString("errorCode"))
        // An unknown webview type is rejected before any host is needed.
        request("CREATE", "t1", """"webviewType":"SIDEWAYS","url":"https://example.test/a"""")
        assertEquals("INCORRECT_WEBVIEW_TYPE_ERROR_CODE", lastAnswer().getString("errorCode"))
        request("CREATE", "t1", """"webviewType":"WINDOW","url":"https://example.test/a"""")
        // No activity has been started in this test, so a WINDOW cannot be created.
        assertEquals("ACTIVITY_CONTEXT_ERROR_CODE", lastAnswer().getString("errorCode"))
        val answered = client.replies.size
        // Action names are matched by exact case: "LoadUrl" is dropped with no answer at all.
        request("LoadUrl", "t1", """"url":"https://example.test/a"""")
        assertEquals(answered, client.replies.size)
    }

    companion object {
        /**
         * The module type every request names as its callback, under which `Client` registers.
         */
        private const val CLIENT = "webview_test_client"
    }
}
