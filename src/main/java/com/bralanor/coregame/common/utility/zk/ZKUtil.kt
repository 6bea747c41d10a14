/*
 * Holds the config JSON and two analytics URLs as process-wide strings. Each starts empty until
 * its setter runs, and every setter replaces the previous value.
 */
package com.bralanor.coregame.common.utility.zk

import com.bralanor.coregame.common.utility.log.Logger

/**
 * The app's remote configuration: the config JSON (cached across starts) and the analytics URLs
 * the game modules hand over.
 */
object ZKUtil {
    private const val TAG = "ZKUtil"
    var zkData: String = ""
        private set
    var newAnalyticsUrl: String = ""
        private set
    var tpgAnalyticsUrl: String = ""
        private set

    fun setZKData(configJson: String) {
        zkData = configJson
        // Only the length is logged, so the config text itself stays out of the log.
        Logger.d(TAG, "setZKData :: config of ${configJson.length} characters")
    }

    fun setAnalyticsUrl(newAnalyticsUrl: String, tpgAnalyticsUrl: String) {
        this.newAnalyticsUrl = newAnalyticsUrl
        this.tpgAnalyticsUrl = tpgAnalyticsUrl
        Logger.d(TAG, "setAnalyticsUrl :: $newAnalyticsUrl, $tpgAnalyticsUrl")
    }
}
