/*
 * Page actions from a fullscreen webview go through BaseWebviewUtility to the game screen, and the
 * game's replies come back into the page as javascript: URLs. GameScreen stands in for the engine
 * and records every router response. The webview is launched with id "w1", and answer() hands a
 * reply to the handler manager registered under that id, which loads a callback script into the
 * page. Tests read that script through lastLoaded, and read toGame to see what was forwarded.
 * clearScreens empties the activity stack after each test so screens from one test are not seen by
 * the next.
 */
package com.bralanor.dynamicrc.unitymodule

import android.app.Activity
import android.content.Intent
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewUtility
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.ui.FullscreenWebviewActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebviewHandlersTest {

    /** The game's screen: the engine would take what reaches it, here it is kept. */
    class GameScreen : Activity(), ComplexLayerCommInterface {
        /**
         * Requests are kept in arrival order, so single() in a test also proves that exactly one
         * request was forwarded.
         */
        val toGame = ArrayList<PGEvent>()
        override fun onRouterResponse(pgEvent: PGEvent, shouldBroadcast: Boolean, isIntermediate: Boolean) {
            toGame += pgEvent
        }
        override fun setConfig(key: String, value: String, extra: Any?) {}
        override fun loadLazyModules(gameCode: String, activity: Activity?) {}
    }

    /**
     * Property initialisers run in order, so the game screen is created before the webview screen.
     */
    private val game = Robolectric.buildActivity(GameScreen::class.java).setup().get()
    /**
     * The id "w1" is the key answer() looks up. The URL is what the page loads first, and it stays
     * as lastLoaded when no handler answers.
     */
    private val webview = Robolectric.buildActivity(FullscreenWebviewActivity::class.java,
        Intent().putExtra("id", "w1").putExtra("url", "https://example.test/kyc")).setup().get()

    /** What the page calls, through the screen's JS interface. */
    private val page = shadowOf(webview.webView).getJavascriptInterface(BaseWebviewUtility.JS_INTERFACE_NAME) as BaseWebviewUtility
    /**
     * A getter, so every read returns the page's most recent URL or script.
     */
    private val lastLoaded get() = shadowOf(webview.webView).lastLoadedUrl

    @After
    fun clearScreens() = KrakenApplication.activityStack.clear()

    /** The game answers a request on its callback, as the native side replies. */
    private fun answer(request: PGEvent, payload: String, handlerType: String) {
        // The !! fails the test if no webview registered under "w1". The reply travels on the
        // request's own callbackData, and handlerType picks which handler reads it.
        BaseWebviewUtility.utilityWebviewIdMap["w1"]!!.webviewHandlerManager
            .handleResponseFromNative(PGEvent(request.callbackData!!, payload), handlerType)
    }

    @Test
    fun aPermissionRequestGoesToTheGameAndItsAnswerToThePageCallback() {
        // The source "7" becomes the callback id in the page script. The nested data string holds
        // permission 2 and originId 1, which the request is expected to carry as CONTACTS and
        // RC_KYC.
        page.performAction("START_REQUEST_PERMISSION_FLOW", """{"source":"7","data":"{\"permission\":2,\"originId\":1}"}""")

        val request = game.toGame.single()
        assertEquals("checkPermission" to "unity_native_callback", request.eventData.name to request.eventData.type)
        assertEquals("""{"permissionName":"CONTACTS","originId":"RC_KYC"}""", request.payloadInfo)
        assertEquals("UNITY_FULLSCREEN_CHECK_PERMISSION", request.callbackData!!.name)
        // The webViewId in the callback metadata is what ties the game's reply to this page.
        assertEquals("w1", JSONObject(request.callbackData!!.metaData).getString("webViewId"))

        // A reply with isSuccess true becomes success true in callback 7.
        answer(request, """{"isSuccess":true,"result":""}""", "TYPE_PERMISSION")
        assertEquals("""javascript:WebviewNativeUtils.androidCallback(7, null, JSON.stringify({"success":true}));""", lastLoaded)
        // A failed check, or an answer that is no JSON, is a hard denial.
        answer(request, "denied", "TYPE_PERMISSION")
        assertEquals("""javascript:WebviewNativeUtils.androidCallback(7, null, JSON.stringify({"success":false}));""", lastLoaded)
    }

    @Test
    fun aKycPermissionRequestFromMid101IsAnsweredWithLegoEvent102() {
        // Mid 101 with permission 0 is expected to tag the request with the source kyc_flow and be
        // answered through onLegoEvent 102, which echoes permission and originId.
        page.handleMidProcessing(101, """{"permission":0,"originId":1}""")

        val request = game.toGame.single()
        assertEquals("kyc_flow", JSONObject(request.callbackData!!.metaData).getString("source"))
        answer(request, """{"isSuccess":true}""", "TYPE_PERMISSION")
        assertEquals("""javascript:WebviewNativeUtils.onLegoEvent(102, {"success":true,"permission":0,"originId":1});""", lastLoaded)
    }

    @Test
    fun fetchContactsAsksTheContactModuleAndHandsTheContactsToThePage() {
        // For this action the whole payload, "5", is the callback id.
        page.performAction("FETCH_CONTACTS", "5")

        val request = game.toGame.single()
        assertEquals("fetchcontact" to "contact", request.eventData.name to request.eventData.type)
        assertEquals("UNITY_WEBVIEW_FULLSCREEN_CONTACT_RESPONSE", request.callbackData!!.name)

        // The result is JSON text of a contact list, and it is spliced into the page call
        // unchanged. A failed reply, checked next, gives an empty list.
        answer(request, """{"isSuccess":true,"result":"[{\"name\":\"Asha\"}]"}""", "TYPE_CONTACT")
        assertEquals("""javascript:WebviewNativeUtils.androidCallback(5, null, JSON.stringify([{"name":"Asha"}]));""", lastLoaded)
        answer(request, """{"isSuccess":false}""", "TYPE_CONTACT")
        assertEquals("javascript:WebviewNativeUtils.androidCallback(5, null, JSON.stringify([]));", lastLoaded)
    }

    @Test
    fun anAddCashAnswerReachesThePageCallbackOfItsRequest() {
        // No request precedes this reply: only the callback id 9 in the metadata is used, and the
        // raw reply text is passed back as the string field "response".
        answer(PGEvent(EventInfo(), "", EventInfo("ADD_CASH_RESPONSE", "unity_native_callback", """{"callbackId":9}""")),
            """{"isSuccess":true}""", "TYPE_ADD_CASH")
        assertEquals("""javascript:WebviewNativeUtils.androidCallback(9, null, JSON.stringify({"success":true,"response":"{\"isSuccess\":true}"}));""", lastLoaded)
    }

    @Test
    fun anActionOrMidNoHandlerClaimsIsDroppedAndANavigationActionRuns() {
        // An unknown action, an unclaimed mid (555) and an unknown handler type must forward
        // nothing, leave the page on its first URL and start no screen.
        page.performAction("OPEN_SHOP", "x")
        page.handleMidProcessing(555, "{}")
        answer(PGEvent(EventInfo(), "", EventInfo("X", "unity_native_callback", "{}")), "{}", "TYPE_UNKNOWN")
        assertTrue(game.toGame.isEmpty())
        assertEquals("https://example.test/kyc", lastLoaded)
        assertNull(shadowOf(webview).nextStartedActivity)

        // START_CALL_INTENT dials its payload from the webview screen itself.
        page.performAction("START_CALL_INTENT", "1800123")
        val dial = shadowOf(webview).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:1800123", dial.action to dial.dataString)
    }
}
