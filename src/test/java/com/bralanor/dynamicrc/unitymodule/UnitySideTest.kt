/*
 * Robolectric tests drive UnityActivity, the game screen, from the host side. They cover switching
 * into the RC game from a plain screen, the host calls the game controller makes on its screen,
 * link routing, dial and mail intents, quitting, and the floating action heads. Each test builds
 * real activities, so KrakenApplication.currentActivity and the activity stack come from those
 * launches, and the utilities under test read them. FlavorManager, the activity stack, runtime
 * vars and NativeUtil's flag are process-wide, so resetSharedState puts them back after every
 * test; without that, a test would run on whatever the previous one left behind.
 */
package com.bralanor.dynamicrc.unitymodule

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.R
import com.bralanor.coregame.TestActivity
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.native_.UrlUtility
import com.bralanor.coregame.common.utility.switch_rc.SwitchToRCUtil
import com.bralanor.coregame.common.utility.zk.ZKUtil
import com.bralanor.coregame.unitymodule.comm.bridge.GameIdentifierBridge
import com.bralanor.dynamicrc.unitymodule.ui.UnityActivity
import com.bralanor.dynamicrc.unitymodule.util.navigation.NavigationUtility
import com.bralanor.pgeventbus.event.PGEvent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import com.bralanor.coregame.common.model.webview.MinMaxActionHead as CoreActionHead
import com.bralanor.dynamicrc.unitymodule.webview.data.MinMaxActionHead as RcActionHead

@RunWith(RobolectricTestRunner::class)
class UnitySideTest {

    /**
     * Runs after every test. A left-over RC flavour, stacked activity or IsPokerCall flag would
     * change the launch extras and flavour checks of the next test.
     */
    @After
    fun resetSharedState() {
        // Re-initialising restores the default flavour, so the RC flavour the game screen applies
        // does not outlive its test.
        FlavorManager.initialize()
        KrakenApplication.activityStack.clear()
        KrakenApplication.runtimeVars.remove("IsPokerCall")
        // The flag is a property on an object, so it survives from one test to the next unless it
        // is cleared here.
        com.bralanor.coregame.common.deeplink.util.NativeUtil.isRummyGameRunning = false
    }

    /**
     * setup() takes the TestActivity through create, start and resume, so it is the live screen
     * that later launches start from.
     */
    private fun mecScreen(intent: Intent = Intent()): Activity =
        Robolectric.buildActivity(TestActivity::class.java, intent).setup().get()

    /**
     * Taking an intent lets a test hand the intent that switchToRC produced straight to the real
     * game screen.
     */
    private fun unityScreen(intent: Intent = Intent()): UnityActivity =
        Robolectric.buildActivity(UnityActivity::class.java, intent).setup().get()

    /**
     * Runs the switch with the given metadata JSON. It returns the intent most recently started
     * from the current activity, together with every router response the switch emitted.
     */
    private fun switchToRC(metaData: String): Pair<Intent, List<PGEvent>> {
        val responses = mutableListOf<PGEvent>()
        // The stub keeps only router responses; config and lazy-module calls are ignored because
        // no test here checks them.
        val commInterface = object : ComplexLayerCommInterface {
            override fun onRouterResponse(pgEvent: PGEvent, shouldBroadcast: Boolean, isIntermediate: Boolean) {
                responses.add(pgEvent)
            }
            override fun setConfig(key: String, value: String, extra: Any?) {}
            override fun loadLazyModules(gameCode: String, activity: Activity?) {}
        }
        SwitchToRCUtil.handleRCLifecycle(metaData, complexLayerCommInterface = commInterface)
        // nextStartedActivity pops the newest started intent and yields null when nothing was
        // launched.
        return shadowOf(KrakenApplication.currentActivity).nextStartedActivity to responses
    }

    @Test
    fun switchFromAMecScreenLaunchesTheRcGameWhichSetsItsFlavourAndRuntimeVars() {
        // The "value" extra of the launching screen should travel into the game's bundle and later
        // appear as the checkInData runtime var.
        mecScreen(Intent().putExtra("value", "check-in"))
        val (launch, responses) = switchToRC("""{"initiation_point":"lobby","toggleCount":0}""")

        assertEquals(UnityActivity::class.java.name, launch.component?.className)
        assertTrue(launch.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
        assertEquals("check-in", launch.getBundleExtra("KEY_UNITY_BUNDLE")?.getString("value"))
        // A non-poker switch carries from 2, to 1 and the REVERIE channel. The default of -1 makes
        // a missing extra fail the comparison instead of reading as 0.
        assertEquals(listOf(2, 1, SwitchToRCUtil.REVERIE_CHANNEL_ID), listOf("from", "to", "channel_id").map { launch.getIntExtra(it, -1) })
        // A toggleCount of 0 in the metadata marks the first switch.
        assertTrue(launch.getBooleanExtra("firstTimeSwitch", false))
        assertEquals("lobby", launch.getStringExtra("initiation"))
        assertEquals(1, GameIdentifierBridge.GAME_IDENTIFIER)
        // single() also asserts that the switch reported exactly one response.
        val success = responses.single()
        assertEquals("SWITCH_TO_RC_APP", success.eventData.name)
        assertEquals("rn_native_callback", success.callbackData?.type)
        assertTrue(JSONObject(success.payloadInfo).getBoolean("isSuccess"))

        // The flavour, runtime vars and orientation below are only checked once the screen has
        // been created from the launch intent.
        val game = unityScreen(launch)
        assertSame(game, KrakenApplication.currentActivity)
        assertTrue(FlavorManager.isRCPrimaryFlavor())
        assertEquals(1, KrakenApplication.runtimeVars["game_identifier"])
        assertEquals("check-in", KrakenApplication.runtimeVars["checkInData"])
        assertEquals(false, KrakenApplication.runtimeVars["isVisitorLocationDialogShown"])
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.requestedOrientation)
        // After the game screen starts, the analytics URLs held by ZKUtil are expected to match
        // UrlUtility's.
        assertEquals(UrlUtility.getNewAnalyticsUrl(), ZKUtil.newAnalyticsUrl)
        assertEquals(UrlUtility.getTpgAnalyticsUrl(), ZKUtil.tpgAnalyticsUrl)
    }

    @Test
    fun pokerAndRepeatedSwitchesGetTheirOriginAndNoFirstTimeFlag() {
        mecScreen()
        KrakenApplication.updateRuntimeVar("IsPokerCall", true)
        // With IsPokerCall set, "from" becomes 6 and the channel id 3004003. A toggleCount of 3 is
        // not a first switch, and the default of true makes a missing flag fail.
        val (launch, _) = switchToRC("""{"toggleCount":3}""")
        assertEquals(listOf(6, 3004003), listOf("from", "channel_id").map { launch.getIntExtra(it, -1) })
        assertFalse(launch.getBooleanExtra("firstTimeSwitch", true))
    }

    @Test
    fun theGameReachesTheScreenThroughTheHostCalls() {
        val screen = unityScreen()
        val game = screen.gameController
        // The loading view is expected as the first child of the screen's root layout, which is
        // itself the first child of the content frame.
        val loading = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)

        game.showToastMessage("Table joined")
        assertEquals("Table joined", ShadowToast.getTextOfLatestToast())
        game.startLoading()
        assertEquals(View.VISIBLE, loading.visibility)
        game.stopLoading()
        assertEquals(View.GONE, loading.visibility)
        assertSame(screen.intent, game.getActivityIntent())

        var switched = false
        // The callback runs before switchToReverie returns, because the flag is checked on the
        // very next line.
        game.switchToReverie("reverie") { switched = true }
        assertTrue(switched)
        // Switching to reverie starts the RN screen from the game screen itself.
        assertEquals("com.bralanor.dynamic_rn.rncore.ui.RNActivity", shadowOf(screen).nextStartedActivity.component?.className)
        // Unloading for logout leaves the screen finishing.
        game.startUnloadingUnityForLogout()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anRcLinkReachesTheRunningGameAndItsNewIntentKeepsTheRcFlavour() {
        val controller = Robolectric.buildActivity(UnityActivity::class.java).setup()
        val screen = controller.get()
        // A link outside the RC domain starts nothing from the running game screen.
        KrakenApplication.handleUrl(Uri.parse("https://fantasyleague.example/contest"))
        assertNull(shadowOf(screen).nextStartedActivity)

        // A card-games link relaunches UnityActivity with the link as its data.
        KrakenApplication.handleUrl(Uri.parse("https://www.cardgames.example/table"))
        val link = shadowOf(screen).nextStartedActivity
        assertEquals(UnityActivity::class.java.name, link.component?.className)
        assertEquals("https://www.cardgames.example/table", link.dataString)

        // Resetting the flavour first shows that delivering the new intent restores an RC flavour
        // by itself, and that the flavour left from onCreate is not what makes the check pass.
        FlavorManager.initialize()
        // newIntent calls onNewIntent on the live screen, and the next assertion expects the
        // screen to keep that intent as its own.
        controller.newIntent(link)
        assertEquals(link.dataString, screen.intent.dataString)
        assertTrue(FlavorManager.isAnyRCFlavor())
    }

    @Test
    fun dialAndMailIntentsStartFromTheCurrentScreenAndAMissingScreenIsLogged() {
        val screen = mecScreen()
        NavigationUtility.startCallIntent("1800123")
        NavigationUtility.startEmailIntent("help@cardgames.example")
        NavigationUtility.startEmailValidationIntent("player@cardgames.example")
        // nextStartedActivity pops from newest to oldest until null, so reversed() puts the
        // intents back in call order.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_SENDTO), started.map { it.action })
        // The validation mail goes to a fixed address with an encoded subject, not to the address
        // passed in.
        assertEquals(
            listOf("tel:1800123", "mailto:help@cardgames.example", "mailto:emailvalidation@company.example?subject=Email%20Validation"),
            started.map { it.dataString })

        // With no current activity, the call is expected to log a line starting with the
        // "startCallIntent :: Crashing" prefix instead of throwing.
        KrakenApplication.currentActivity = null
        NavigationUtility.startCallIntent("1800123")
        assertTrue(ShadowLog.getLogs().any { it.msg.startsWith("startCallIntent :: Crashing") })
    }

    @Test
    fun quitFinishesTheTaskBeforeTheProcessExits() {
        val screen = mecScreen()
        val exits = mutableListOf<Int>()
        @Suppress("DEPRECATION", "removal")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) {
                exits.add(status)
                throw SecurityException("exit")
            }
        })
        try {
            NavigationUtility.quitOnBackPressButton()
        } catch (expected: SecurityException) {
        } finally {
            // Removing the manager in finally keeps later code from running under it, even if the
            // quit throws something else.
            @Suppress("DEPRECATION", "removal")
            System.setSecurityManager(null)
        }
        // Exactly one exit, with status 0. The exit throws, so the screen could only be finishing
        // if the task was finished before exit was called.
        assertEquals(listOf(0), exits)
        assertTrue(screen.isFinishing)
        assertEquals(false, KrakenApplication.runtimeVars["forceCrash"])
    }

    @Test
    fun bothActionHeadsShowAndOnlyAShortTapReachesTheListener() {
        val screen = mecScreen()
        // Both action-head classes go through the same check, each built on the test screen with
        // the launcher icon.
        val rcHead = RcActionHead(screen, R.drawable.ic_launcher)
        checkActionHead(screen, { onTap -> rcHead.show(object : RcActionHead.EventListener {
            override fun onChatHeadClicked(actionHead: RcActionHead) = onTap()
        }) }, rcHead::dismiss)
        val coreHead = CoreActionHead(screen, R.drawable.ic_launcher)
        checkActionHead(screen, { onTap -> coreHead.show(object : CoreActionHead.EventListener {
            override fun onChatHeadClicked(actionHead: CoreActionHead) = onTap()
        }) }, coreHead::dismiss)
    }

    /**
     * Shows a head with a listener that counts taps, then finds its button and checks a drag, a
     * long press and dismissal.
     */
    private fun checkActionHead(screen: Activity, show: (() -> Unit) -> Unit, dismiss: () -> Unit) {
        // Heads are added through the window manager rather than the layout, so the shadow's list
        // of views is where they appear.
        val windowViews = Shadow.extract<ShadowWindowManagerImpl>(screen.windowManager)
        var taps = 0
        show { taps++ }
        // single() also asserts that showing added exactly one ImageButton.
        val head = windowViews.views.filterIsInstance<ImageButton>().single()
        touch(head, MotionEvent.ACTION_DOWN)
        // A drag moves the head by the finger's offset.
        touch(head, MotionEvent.ACTION_MOVE, 40f, 25f)
        // The finger goes down at the default (10, 10) and moves to (40, 25), an offset of 30 and
        // 15. The params read x 30 and y 15, which holds for a head that started at 0, 0.
        assertEquals(listOf(30, 15), (head.layoutParams as WindowManager.LayoutParams).let { listOf(it.x, it.y) })
        touch(head, MotionEvent.ACTION_UP)
        // The up that follows the drag still reaches the listener, so one tap is counted.
        assertEquals(1, taps)
        touch(head, MotionEvent.ACTION_DOWN)
        // Both events carry time 0, so any press length the head measures has to come from the
        // clock. The real 250 ms sleep makes this press too long to count, and the count stays at
        // 1.
        Thread.sleep(250)
        touch(head, MotionEvent.ACTION_UP)
        assertEquals(1, taps)
        dismiss()
        // After dismiss, no ImageButton is left among the window manager's views.
        assertTrue(windowViews.views.none { it is ImageButton })
    }

    private fun touch(view: View, action: Int, x: Float = 10f, y: Float = 10f) {
        // Down time and event time are both 0 and the meta state is 0; only the action and the
        // point vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }
}
