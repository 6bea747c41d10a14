/*
 * Checks the process-wide state that KrakenApplication sets up at start and keeps while activities
 * come and go. This covers runtime variables, the notification configuration handed to
 * PGNotificationManager, and the activity references and stack it updates from lifecycle
 * callbacks. Each test drives activities through Robolectric and then reads KrakenApplication's
 * static fields, so the assertions depend on the order of lifecycle steps.
 */
package com.bralanor.coregame

import com.bralanor.coregame.common.deeplink.DeepLinkActivity
import com.bralanor.pgnotification.PGNotificationManager
import com.bralanor.pgwebview.ui.FullscreenWebviewActivity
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

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startSetsTheRuntimeVarsAndHandsTheNotificationConfigOn() {
        // The build is the MEC (reverie) flavour.
        assertEquals(2003, KrakenApplication.runtimeVars["channelId"])
        assertEquals("tpg_ludo", KrakenApplication.runtimeVars["tpg_ludo"])
        assertTrue(PGNotificationManager.isConfigurationDefined())
        assertEquals("FantasyLeague", PGNotificationManager.getNotificationConfig().notificationChannelId)
        assertEquals(DeepLinkActivity::class.java, PGNotificationManager.deeplinkClass)
    }


    @Test
    fun moduleTestScreenBecomesTheCurrentActivity() {
        val activity = Robolectric.buildActivity(ModuleTestActivity::class.java).setup().get()
        // After setup(), which runs create, start and resume, the module test screen must be the
        // one reported as current.
        assertSame(activity, KrakenApplication.currentActivity)
    }

    @Test
    fun activityTrackingKeepsTheStackAndTheWebviewScreen() {
        val launcher = Robolectric.buildActivity(TestActivity::class.java).setup()
        val webview = Robolectric.buildActivity(FullscreenWebviewActivity::class.java).setup()
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java).create()
        // The deep-link screen was only created and is tracked in its own field, not in the stack.
        // The stack holds the two set-up screens in the order they were built.
        assertEquals(listOf(launcher.get(), webview.get()), KrakenApplication.activityStack)
        assertSame(webview.get(), KrakenApplication.webviewActivity)
        assertSame(deepLink.get(), KrakenApplication.deepLinkActivity)

        webview.destroy()
        deepLink.destroy()
        // Destroying a screen clears the field that held it, and destroying the launcher as well
        // leaves the stack empty.
        assertNull(KrakenApplication.webviewActivity)
        assertNull(KrakenApplication.deepLinkActivity)
        launcher.destroy()
        assertFalse(KrakenApplication.activityStack.isNotEmpty())
    }
}
