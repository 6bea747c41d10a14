/*
 * Opens the dialer or an email composer from the activity the app currently holds, or shuts the
 * app down. Each intent method reads `KrakenApplication.currentActivity`, builds a `tel:` or
 * `mailto:` URI and starts it. Any exception, including the one `!!` throws when no activity is
 * set, is logged and sent to Crashlytics instead of propagating.
 */
package com.bralanor.dynamicrc.unitymodule.util.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.log.Logger
import kotlin.system.exitProcess

/**
 * Nb : This is Utility used for app specific navigations
 */

object NavigationUtility {
    private const val TAG = "NavigationUtility"

    fun quitOnBackPressButton() {
        Logger.d(TAG, "quitOnBackPressButton")
        KrakenApplication.updateRuntimeVar("forceCrash", false)
        // Unlike the intent methods, a null activity here throws out of this method uncaught.
        val currentActivity: Activity = KrakenApplication.currentActivity!!
        // `finishAffinity` closes this task's activities first, then `exitProcess(0)` ends the
        // process, so nothing after it runs.
        currentActivity.finishAffinity()
        exitProcess(0)
    }

    /**
     * Used to start a call intent.
     */
    fun startCallIntent(mobileNum: String) {
        try {
            val currentActivity = KrakenApplication.currentActivity!!
            // `ACTION_DIAL` only prefills the dialer and places no call, so it needs no call
            // permission.
            val intent = Intent(Intent.ACTION_DIAL)
            // For example, "12345" becomes "tel:12345", and the number is inserted without
            // encoding.
            intent.data = Uri.parse("tel:" + mobileNum)
            currentActivity.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(TAG, "startCallIntent :: Crashing when starting call Intent for mobile number as :: $mobileNum")
            CrashlyticsUtility.logException(e)
        }

    }

    fun startEmailIntent(mailId: String) {
        try {
            val currentActivity = KrakenApplication.currentActivity!!
            // `SENDTO` with a `mailto:` URI limits the handlers to email apps.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:" + mailId)
            currentActivity.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(TAG, "startEmailIntent :: Crashing when starting email Intent for email Id as :: $mailId")
            CrashlyticsUtility.logException(e)
        }

    }

    fun startEmailValidationIntent(mailId: String) {
        try {
            val currentActivity = KrakenApplication.currentActivity!!
            val intent = Intent(Intent.ACTION_SENDTO)
            // The subject is URI-encoded, so the space in "Email Validation" becomes "%20".
            intent.data = Uri.parse("mailto:emailvalidation@company.example?subject=" +
                    Uri.encode("Email Validation"))
            currentActivity.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(TAG, "startEmailValidationIntent :: Crashing when starting email Intent for email Id as :: $mailId")
            CrashlyticsUtility.logException(e)
        }

    }
}
