package com.bralanor.coregame.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bralanor.coregame.common.utility.log.Logger

/**
 * Receives the app's notification events, for tracking.
 */
class TrackNotification : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.d(TAG, "onReceive :: ${intent.action} ${intent.extras?.keySet()}")
    }

    companion object {
        private const val TAG = "TrackNotification"
    }
}
