/*
 * Tests the React Native screen and its bridge to the app's event bus under Robolectric. Each test
 * opens RNActivity through the launcher activity's button, then reads what reached the JS side
 * from the React context's recorded jsCalls: emit calls for bus replies and messages, and
 * receiveEvent calls for view events. For the round-trip test, EchoModule is registered on the bus
 * to answer requests of its type. It is unregistered afterwards, because the bus belongs to the
 * application and is shared.
 */
package com.bralanor.dynamic_rn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.R
import com.bralanor.coregame.TestActivity
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.dynamic_rn.rncore.ui.RNActivity
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.google.gson.Gson
import eventbus.RequestHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewpager.events.PageScrollEvent
import viewpager.events.PageScrollStateChangedEvent
import viewpager.events.PageSelectedEvent

@RunWith(RobolectricTestRunner::class)
class RNBridgeTest {

    /** A bus module that answers each request to the request's callback type. */
    class EchoModule : PGModuleInterface {
        /**
         * The bus routes requests whose event type is rn_test_module to this module.
         */
        override fun getType() = "rn_test_module"
        override fun convert(pgEvent: PGEvent): PGEvent? = pgEvent
        override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

        @RequestHandler
        fun onRequest(request: PGEvent) {
            KrakenApplication.eventBus.postEvent(
                PGEvent(EventInfo("ECHO", request.callbackData?.type), request.payloadInfo.uppercase())
            )
        }
    }

    /** Opens the RN screen the way a user does: the launcher's button. */
    private fun openRNScreen(): RNActivity {
        val launcher = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        launcher.findViewById<View>(R.id.btn_moduleTestActivity).performClick()
        // The button finishes the launcher and starts the next activity; that started intent is
        // replayed into RNActivity, so the screen gets whatever extras the launcher set.
        assertTrue(launcher.isFinishing)
        val intent = shadowOf(launcher).nextStartedActivity
        return Robolectric.buildActivity(RNActivity::class.java, intent).setup().get()
    }

    private fun RNActivity.jsSide(): ReactApplicationContext = reactInstanceManager!!.currentReactContext

    private fun ReactApplicationContext.emitted() =
        jsCalls.filter { it.method == "emit" }.map { it.args[0] to it.args[1] }

    @Test
    fun launcherButtonOpensTheRNScreenWithItsComponentAndBridge() {
        val screen = openRNScreen()
        val root = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView
        // The launcher's intent makes the root view load the "flamingo" component.
        assertEquals("flamingo", root.moduleName)
        assertTrue(screen.isRunning())
    }

    @Test
    fun requestNativeReachesItsModuleAndTheReplyReachesJsAsBridgeBroadCast() {
        val js = openRNScreen().jsSide()
        val module = EchoModule()
        KrakenApplication.eventBus.register(module)
        try {
            js.callNative(
                "RNCommunicationModule", "requestNative",
                """{"name":"PING","type":"rn_test_module"}""", """{"v":"x"}""",
                """{"name":"PING","type":"${DynamicFeatureCommunicator.RN_BRIDGE_TYPE}"}"""
            )
        } finally {
            // Unregistered in finally, so the module never stays on the shared bus, even when the
            // call throws.
            KrakenApplication.eventBus.unregister(module)
        }
        // The emit is read after the module is gone, without waiting, so the reply reached JS
        // before callNative returned; its single emit, BridgeBroadCast, carries the reply event as
        // JSON with {"v":"x"} turned into {"V":"X"}.
        val (name, json) = js.emitted().single()
        assertEquals("BridgeBroadCast", name)
        val reply = JSONObject(json as String)
        assertEquals("ECHO", reply.getJSONObject("eventInfo").getString("name"))
        assertEquals("""{"V":"X"}""", reply.getString("payload"))
    }

    @Test
    fun sendMessageToRNReachesJsAsTheNamedEvent() {
        val js = openRNScreen().jsSide()
        val message = JSONObject().put("methodName", "onScore").put("message", """{"score":3}""")
        DynamicFeatureCommunicator.sendMessageToRN(
            PGEvent(EventInfo("SCORE", "DYNAMIC_RN"), message.toString(), EventInfo("na", "na"))
        )
        // The payload's methodName becomes the JS event name, and its message string is passed
        // unchanged as the argument.
        assertEquals(listOf("onScore" to """{"score":3}"""), js.emitted())
    }

    @Test
    fun showSnackbarEventShowsTheSnackbar() {
        val screen = openRNScreen()
        val original = PGEvent(EventInfo("DENY", "na"), "Permission denied", EventInfo("na", "na"))
        // The DRN_SHOW_SNACKBAR payload is itself a Gson-serialized PGEvent whose payloadInfo
        // becomes the snackbar text; idling the main looper lets the posted show run.
        KrakenApplication.eventBus.postEvent(
            PGEvent(EventInfo("DRN_SHOW_SNACKBAR", "DYNAMIC_RN"), Gson().toJson(original))
        )
        shadowOf(Looper.getMainLooper()).idle()
        val text = screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Permission denied", text.text.toString())
    }

    @Test
    fun pagerEventsDispatchTheirNameAndPayload() {
        val js = openRNScreen().jsSide()
        val emitter = js.getJSModule(RCTEventEmitter::class.java)
        PageScrollEvent(4, 1, 0.5f).dispatch(emitter)
        // A NaN offset reaches JS as 0.0, and each event goes out with view tag 4 and a name
        // prefixed with top.
        PageScrollEvent(4, 2, Float.NaN).dispatch(emitter)
        PageSelectedEvent(4, 2).dispatch(emitter)
        PageScrollStateChangedEvent(4, "idle").dispatch(emitter)
        assertEquals(
            listOf(
                listOf(4, "topPageScroll", mapOf("position" to 1, "offset" to 0.5)),
                listOf(4, "topPageScroll", mapOf("position" to 2, "offset" to 0.0)),
                listOf(4, "topPageSelected", mapOf("position" to 2)),
                listOf(4, "topPageScrollStateChanged", mapOf("pageScrollState" to "idle"))
            ),
            js.jsCalls.filter { it.method == "receiveEvent" }.map { it.args }
        )
    }
}
