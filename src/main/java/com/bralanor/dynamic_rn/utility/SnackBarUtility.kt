/*
 * Picks the last activity in the app's activity stack and shows a long snackbar on its content
 * view. The snackbar is posted to that activity's UI thread, so callers may be on any thread.
 */
package com.bralanor.dynamic_rn.utility

import com.bralanor.coregame.KrakenApplication
import com.google.android.material.snackbar.Snackbar

object SnackBarUtility {
    /**
     * Shows the message on the app's top screen; no message, or no screen, shows nothing.
     */
    fun showDenySnackBar(message: String?) {
        val activity = KrakenApplication.activityStack.lastOrNull() ?: return
        if (message == null) return
        activity.runOnUiThread {
            Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
        }
    }
}
