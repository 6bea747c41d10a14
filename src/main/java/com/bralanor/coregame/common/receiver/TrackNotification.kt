/*
 * Turns every broadcast it gets into one analytics call through
 * AnalyticsUtil.trackEventWithoutMetaData, with the category notification and each extra copied
 * into a JSON object. A missing action or message id is sent as the text "null".
 */
package com.bralanor.coregame.common.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.pgnotification.handler.NotificationHandler
import org.json.JSONObject

/**
 * Receives the notification module's events (a notification shown or dismissed, the action names
 * the event) and tracks each as a click-stream event: label the message id, metadata its data.
 */
class TrackNotification : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Logger.d(TAG, "onReceive :: ${intent.action} ${intent.extras?.keySet()}")
        // A broadcast with no extras is logged but not tracked.
        val extras = intent.extras ?: return
        val data = JSONObject()
        // getString gives null for an extra that is not a string, and JSONObject.put drops a null
        // value, so such extras are absent from the metadata.
        extras.keySet().forEach { data.put(it, extras.getString(it)) }
        AnalyticsUtil.trackEventWithoutMetaData(
            CATEGORY, intent.action.toString(), extras.getString(NotificationHandler.KEY_MESSAGE_ID).toString(), data.toString()
        )
    }

    companion object {
        private const val TAG = "TrackNotification"
        private const val CATEGORY = "notification"
    }
}
