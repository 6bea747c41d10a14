/*
 * Queries LoginContentProvider's session URI as different calling packages and checks which
 * callers get the stored login. Another app gets the username, user id and login challenge while
 * the shared-login switch click is younger than its validity, and null once the click is older.
 * The app itself is answered according to its shared-login switch instead.
 */
package com.bralanor.coregame.common.sharedlogin

import android.content.Context
import android.net.Uri
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginContentProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val session = Uri.parse("content://com.bralanor.my11circle.fantasycricket.loginprovider/session")

    private fun prefs(name: String = PreferenceManager.PREFS_NAME) = app.getSharedPreferences(name, Context.MODE_PRIVATE).edit()

    /** The rows the provider gives the querying package, as key to value; null for no cursor. */
    private fun query(caller: String, selection: String? = null): Map<String, String>? {
        // The calling package is set on the provider's shadow, so the provider sees the given
        // caller instead of the test's own package.
        shadowOf(app.contentResolver.acquireContentProviderClient(session)!!.localContentProvider).setCallingPackage(caller)
        return app.contentResolver.query(session, null, selection, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) to cursor.getString(1) else null }.toMap()
        }
    }

    @Test
    fun theSisterAppGetsTheSessionWhileTheSwitchIsFreshAndNullOnceExpired() {
        prefs().putString(PreferenceManager.KEY_USER_NAME, "player1").putLong(PreferenceManager.KEY_USER_ID, 4242L)
            .putLong(PreferenceManager.KEY_SWITCH_CLICK_TIME, System.currentTimeMillis() - 60_000L).commit()
        prefs("sprefLoggedInOnce").putString("loginChallenge", "challenge-1").commit()

        // The click happened 60 s ago. The challenge comes from a second preferences file, and the
        // user id is returned as a string.
        assertEquals(mapOf("username" to "player1", "user_id" to "4242", "loginChallenge" to "challenge-1"),
            query("com.bralanor.cardgames"))

        prefs().putLong(PreferenceManager.KEY_SWITCH_CLICK_VALIDITY, 30_000L).commit()
        // A validity of 30,000 ms makes the 60-second-old click expired.
        assertNull(query("com.bralanor.cardgames"))
        // Naming the app itself in the selection does not make another app the app itself.
        assertNull(query("com.bralanor.cardgames", "com.bralanor.my11circle.fantasycricket"))
    }

    @Test
    fun theAppItselfIsAnsweredByItsSharedLoginSwitchNotByTheSwitchTime() {
        // With no preferences written, the app itself is still answered, so its shared-login
        // switch counts as on until it is set to false.
        assertNotNull(query("com.bralanor.my11circle.fantasycricket"))
        prefs().putBoolean(PreferenceManager.KEY_SHARED_LOGIN_ENABLE_MEC, false).commit()
        assertNull(query("com.bralanor.my11circle.fantasycricket"))
    }
}
