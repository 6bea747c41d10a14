/*
 * Runs in-app updates of a Play Store build inside a Robolectric UnityActivity, with the PlayStore
 * helper publishing a release of a given version and age. Each test asks the game controller or
 * InAppUpdate to check for an update. It then polls until the update flow is launched through an
 * intent sender, a dialog or snackbar shows, or Unity gets a message. Runtime variables that a
 * test changes are removed afterwards, so later tests start from the defaults.
 */
package com.bralanor.coregame.common.upgrade

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.bralanor.coregame.KrakenApplication
import com.bralanor.dynamicrc.unitymodule.ui.UnityActivity
import com.bralanor.pgnotification.services.FirebaseFCMService
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import playstore.PlayStore
import playstore.PlayStoreUpdateActivity

/** In-app updates of a Play Store build (rcPlaystore), against the Play Store stand-in. */
@RunWith(RobolectricTestRunner::class)
class InAppUpdatePlayStoreBuildTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a freshly set-up UnityActivity
     * that leave() tears down.
     */
    private val screen = Robolectric.buildActivity(UnityActivity::class.java).setup()
    private val unity = screen.get()

    @After
    fun leave() {
        screen.pause().stop().destroy()
        KrakenApplication.runtimeVars.remove("update_type")
        KrakenApplication.runtimeVars.remove("client_max_staleness_days")
    }

    /**
     * Polls every 10 ms, idling the main looper so posted work runs, and fails with the given name
     * after ten seconds.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Yields the view and then all of its descendants depth first, so a search covers the whole
     * window.
     */
    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + if (view is ViewGroup) (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) } else emptySequence()

    private fun button(activity: Activity, text: String) =
        views(activity.window.decorView).filterIsInstance<Button>().first { it.text.toString() == text }

    /** The update screen the app opened through the Play Store, with the request code it waits on. */
    private fun storeScreen(): Intent {
        waitFor("update flow") { shadowOf(unity).lastIntentSenderRequest != null }
        // The flow is launched for result with request code 11. The flexible test uses the same
        // code to hand the store screen's result back.
        assertEquals(11, shadowOf(unity).lastIntentSenderRequest.requestCode)
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun aStaleReleaseStartsTheFlexibleFlowWhoseDownloadTheLoginScreenInstallsFromTheSnackbar() {
        PlayStore.release(1110072, daysAgo = 10)
        unity.gameController.invokeGooglePlayAppUpdateJourney("lobby")
        val update = storeScreen()
        assertEquals(AppUpdateType.FLEXIBLE, update.getIntExtra("update.type", -1))

        // The game screen is paused while the store screen is in front, and resumed after the
        // store's result is delivered.
        screen.pause()
        val store = Robolectric.buildActivity(PlayStoreUpdateActivity::class.java, update).setup().get()
        button(store, "Update").performClick()
        shadowOf(unity).callOnActivityResult(11, shadowOf(store).resultCode, null)
        screen.resume()
        waitFor("install dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }

        // Stale again at once: the downloaded update is still offered, not started anew.
        KrakenApplication.updateRuntimeVar("client_max_staleness_days", 0)
        unity.gameController.invokeGooglePlayAppUpdateJourney("reg_login_screen")
        waitFor("snackbar") { views(unity.window.decorView).any { (it as? TextView)?.text?.toString() == "New app is ready!" } }
        button(unity, "Install").performClick()
        waitFor("install") { PlayStore.installStatus == InstallStatus.INSTALLED }
    }

    @Test
    fun immediateModeStartsTheImmediateFlow() {
        PlayStore.release(1110072, daysAgo = 10)
        KrakenApplication.updateRuntimeVar("update_type", "immediate")
        unity.gameController.invokeGooglePlayAppUpdateJourney("splash")
        assertEquals(AppUpdateType.IMMEDIATE, storeScreen().getIntExtra("update.type", -1))
    }

    @Test
    fun withNoUpdateOrOneTooFreshToPushAUserCheckTellsUnityNoUpdateIsAvailable() {
        // For both releases, 1110071 thirty days old and 1110072 three days old, Unity must be
        // told noUpdateAvailable and no flow may be launched.
        for (release in listOf(1110071 to 30, 1110072 to 3)) {
            PlayStore.release(release.first, daysAgo = release.second)
            unity.messagesToGame.clear()
            // The answer must still arrive when onDestroy is called right after construction.
            InAppUpdate(unity, unity.window.decorView, true, "lobby").onDestroy()
            waitFor("answer to Unity") { unity.messagesToGame.isNotEmpty() }
            assertEquals("noUpdateAvailable", unity.messagesToGame.single().eventData.name)
        }
        assertNull(shadowOf(unity).lastIntentSenderRequest)
    }

    @Test
    fun aNewFcmTokenOfThisRCBuildReachesTheGame() {
        FirebaseFCMService().onNewToken("token-rc")
        // The new token reaches the game as an FCM_TOKEN message, read directly after the call
        // with no waiting.
        val token = unity.messagesToGame.single { it.eventData.name == "FCM_TOKEN" }
        assertEquals("token-rc", JSONObject(token.payloadInfo).getString("token"))
    }
}
