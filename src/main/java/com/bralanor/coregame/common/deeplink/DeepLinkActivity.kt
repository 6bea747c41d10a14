package com.bralanor.coregame.common.deeplink

import android.app.Activity
import android.os.Bundle
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.log.Logger

/**
 * The entry for the app's links and notification taps: it hands the link on to the screen that
 * takes it, then finishes.
 */
class DeepLinkActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d(TAG, "onCreate :: ${intent.data}")
        intent.data?.let { KrakenApplication.handleUrl(it) }
        finish()
    }

    companion object {
        private const val TAG = "DeepLinkActivity"
    }
}
