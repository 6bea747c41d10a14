/*
 * Wraps android.util.Log behind a switch that can be flipped at runtime, and can also copy each
 * message to Crashlytics through CrashlyticsUtility.
 */
package com.bralanor.coregame.common.utility.log

import android.util.Log
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility

object Logger {
    /**
     * Read from KrakenApplication once, when Logger is first used. Later changes there are not
     * seen; only enableLogs and disableLogs change it.
     */
    private var isLogsEnabled: Boolean = KrakenApplication.isLogsEnabled

    fun disableLogs() {
        isLogsEnabled = false
    }

    fun enableLogs() {
        isLogsEnabled = true
    }

    fun d(tag: String, message: String, logAsInCrashklytics: Boolean = false) {
        if (isLogsEnabled) {
            Log.d(tag, message)
            // Forwarding to Crashlytics also depends on isLogsEnabled, so disabling logs stops
            // both outputs. All four levels forward through logError, whatever the level.
            if (logAsInCrashklytics)
                CrashlyticsUtility.logError("TAG -> $tag \n:: MESSAGE -> $message")
        }
    }

    fun e(tag: String, error: String, logAsInCrashklytics: Boolean = false) {
        if (isLogsEnabled) {
            Log.e(tag, error)
            if (logAsInCrashklytics)
                CrashlyticsUtility.logError("TAG -> $tag \n:: MESSAGE -> $error")
        }
    }

    fun i(tag: String, info: String, logAsInCrashklytics: Boolean = false) {
        if (isLogsEnabled) {
            Log.i(tag, info)
            if (logAsInCrashklytics)
                CrashlyticsUtility.logError(" TAG -> $tag \n:: MESSAGE -> $info")
        }
    }

    fun v(tag: String, message: String, logAsInCrashklytics: Boolean = false) {
        if (isLogsEnabled) {
            Log.v(tag, message)
            if (logAsInCrashklytics)
                CrashlyticsUtility.logError("TAG -> $tag \n:: MESSAGE -> $message")
        }
    }
}
