/*
 * Drives the add-cash permission screen through its fine-location rationale dialog under
 * Robolectric. Every RationalPermissionEvent the dialog posts on KrakenRxBus is collected from the
 * moment the test instance exists, and each test reads the dialog fragment's view only after the
 * main looper has run. The tests follow the screen's order: the first rationale, the user's OK,
 * the system's answer fed through onRequestPermissionsResult, and then a grant that finishes the
 * screen, a soft denial whose dialog offers Not now, or a hard denial whose dialog walks the user
 * to the app settings.
 */
package com.bralanor.coregame.common.utility.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.R
import com.bralanor.coregame.common.utility.permission.models.CustomTypefaceSpan
import com.bralanor.coregame.common.utility.permission.models.RationalPermissionEvent
import com.bralanor.coregame.common.utility.rxbus.KrakenRxBus
import com.bralanor.coregame.unitymodule.AddCashPermissionActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {
    private val location = Manifest.permission.ACCESS_FINE_LOCATION
    private val events = ArrayList<RationalPermissionEvent>()
    /**
     * The subscription starts while the test instance is built, before the activity exists, so the
     * first REQUEST_PERMISSION event is caught; every item on the bus is cast to
     * RationalPermissionEvent.
     */
    private val subscription = KrakenRxBus.toObservable().subscribe { events += it as RationalPermissionEvent }
    private val screen = Robolectric.buildActivity(AddCashPermissionActivity::class.java)
    private lateinit var activity: AddCashPermissionActivity

    @Before
    fun start() {
        activity = screen.setup().get()
    }

    /** KrakenRxBus outlives the test: its subscribers go with it. */
    @After
    fun stop() {
        subscription.dispose()
        // Ends the lifecycle that setup() began in start().
        screen.pause().stop().destroy()
    }

    private fun dialogView(): View {
        // The dialog is shown through the fragment manager, so its fragment and view exist only
        // after the queued main-looper work has run.
        idle()
        return (activity.supportFragmentManager.findFragmentByTag("MECPermissionRationaleDialogFragment")
            as MECPermissionRationaleDialogFragment).requireView()
    }

    /** Clicks the view, then lets the dialog's slide-down run to its end. */
    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Advances the main looper's clock by one second and runs everything due in that time,
     * including delayed animation steps.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text

    private fun string(id: Int) = activity.getString(id)

    /** The system denies; it shows no prompt any more when hardDeny, so the settings steps show. */
    private fun deny(hardDeny: Boolean) {
        // The result goes straight to the activity, with no system dialog; the rationale flag is
        // set first because the screen reads it to pick its next dialog.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(location, !hardDeny)
        activity.onRequestPermissionsResult(1001, arrayOf(location), intArrayOf(PackageManager.PERMISSION_DENIED))
    }

    @Test
    fun locationRationaleOkAsksTheSystemAndAGrantEndsTheScreen() {
        val view = dialogView()
        assertEquals(string(R.string.location_access_need_txt), text(view, R.id.access_needed_txt).toString())
        assertEquals(string(R.string.location_rationale_addcash_txt), text(view, R.id.access_needed_info).toString())
        // The first rationale hides Not now; the button appears only after a denial.
        assertEquals(View.GONE, view.findViewById<View>(R.id.access_not_now_btn).visibility)

        click(view, R.id.ok_continue_btn)
        // OK posts one REQUEST_PERMISSION event for the location permission, not dismissed, and
        // makes the activity ask the system for that permission alone.
        assertEquals(listOf("REQUEST_PERMISSION" to location), events.map { it.action to it.permissionCode })
        assertFalse(events[0].isDismissed)
        assertEquals(location, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        shadowOf(activity.application).grantPermissions(location)
        // Once the permission is granted in the shadow application, the granted result finishes
        // the screen and sets KrakenApplication.addCashPermission.
        activity.onRequestPermissionsResult(1001, arrayOf(location), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.isFinishing)
        assertTrue(KrakenApplication.addCashPermission)
    }

    @Test
    fun afterADenialNotNowPostsPermissionAnalyticsAndEndsTheScreen() {
        click(dialogView(), R.id.ok_continue_btn)
        deny(hardDeny = false)
        val view = dialogView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.access_not_now_btn).visibility)

        click(view, R.id.access_not_now_btn)
        // Not now adds a second event, PERMISSION_ANALYTICS with isDismissed true, and finishes
        // the screen without setting addCashPermission.
        assertEquals(listOf("REQUEST_PERMISSION", "PERMISSION_ANALYTICS"), events.map { it.action })
        assertTrue(events[1].isDismissed)
        assertTrue(activity.isFinishing)
        assertFalse(KrakenApplication.addCashPermission)
    }

    @Test
    fun hardDenyShowsTheHighlightedStepsAndItsButtonOpensTheAppSettings() {
        click(dialogView(), R.id.ok_continue_btn)
        deny(hardDeny = true)
        val view = dialogView()

        val denied = text(view, R.id.access_denied_txt) as Spanned
        val type = string(R.string.precise_location_access_txt)
        // Exactly one ForegroundColorSpan covers exactly the precise_location_access_txt text
        // inside the denied message.
        val colour = denied.getSpans(0, denied.length, ForegroundColorSpan::class.java).single()
        assertEquals(type, denied.substring(denied.getSpanStart(colour), denied.getSpanEnd(colour)))
        for ((step, word) in listOf(R.id.access_step_1 to R.string.settings_txt, R.id.access_step_2 to R.string.app_txt,
                R.id.access_step_3 to R.string.my_c, R.id.access_step_4 to R.string.permission)) {
            val spanned = text(view, step) as Spanned
            // Each of the four steps carries a single CustomTypefaceSpan over its key word, the
            // strings settings_txt, app_txt, my_c and permission in that order.
            val bold = spanned.getSpans(0, spanned.length, CustomTypefaceSpan::class.java).single()
            assertEquals(string(word), spanned.substring(spanned.getSpanStart(bold), spanned.getSpanEnd(bold)))
        }

        click(view, R.id.access_go_to_settings_btn)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
        // Going to settings opens the app's details page through a package: URI and posts no bus
        // event after the first one.
        assertEquals(listOf("REQUEST_PERMISSION"), events.map { it.action })
    }
}
