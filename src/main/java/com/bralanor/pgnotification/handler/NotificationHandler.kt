/*
 * Builds and posts one notification from a push message's data map. The data entries and the
 * message id become extras shared by the open intent and both tracking broadcasts. The channel is
 * created first on Android 8.0 and later. The tap and dismiss PendingIntents use a request code
 * taken from the message id, and the shown broadcast goes out after notify.
 */
package com.bralanor.pgnotification.handler

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bralanor.pgnotification.PGNotificationManager
import com.bralanor.pgnotification.configuration.NotificationConfig

/**
 * Shows a push message as a notification on the configured channel. Its tap opens the deep-link
 * class with the message's data as extras; the tracking class gets a broadcast when it is shown
 * and when it is dismissed.
 */
class NotificationHandler(private val context: Context, private val config: NotificationConfig) {

    fun handleNotification(data: Map<String, String>, messageId: String?) {
        // Every data entry becomes a string extra, and messageId is added even when it is null.
        val extras = Bundle().apply {
            data.forEach { (key, value) -> putString(key, value) }
            putString(KEY_MESSAGE_ID, messageId)
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists updates only its name and description, so later
        // sound or vibration changes in config do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                config.notificationChannelId, config.notificationChannelId, NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = config.notificationChannelDesc
            channel.enableVibration(true)
            channel.vibrationPattern = config.vibrationPattern
            config.notificationSoundUri?.let {
                channel.setSound(it, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            }
            manager.createNotificationChannel(channel)
        }
        // Kotlin's hashCode on a null String gives 0. Messages with the same id share one
        // PendingIntent, and FLAG_UPDATE_CURRENT gives it the newest extras.
        val requestCode = messageId.hashCode()
        // FLAG_IMMUTABLE states the mutability that Android 12 and later require of every
        // PendingIntent.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val open = Intent(context, PGNotificationManager.deeplinkClass).putExtras(extras)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val dismiss = trackingIntent(ACTION_DISMISSED, extras)
        val notification = NotificationCompat.Builder(context, config.notificationChannelId)
            .setSmallIcon(config.smallIcon)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, config.largeIcon))
            .setContentTitle(data[KEY_TITLE])
            .setContentText(data[KEY_BODY] ?: config.notificationTicker)
            .setTicker(config.notificationTicker)
            .setVibrate(config.vibrationPattern)
            .setSound(config.notificationSoundUri, config.soundType)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, requestCode, open, flags))
            .setDeleteIntent(PendingIntent.getBroadcast(context, requestCode, dismiss, flags))
            .build()
        // The message id is the tag, so each id gets its own notification and a repeat of the same
        // id replaces it.
        manager.notify(messageId, config.notificationId.toInt(), notification)
        Log.d(TAG, "handleNotification :: shown $messageId on ${config.notificationChannelId}")
        // Sent only after notify returns; the system sends the dismiss broadcast when the user
        // clears the notification.
        context.sendBroadcast(trackingIntent(ACTION_SHOWN, extras))
    }

    private fun trackingIntent(action: String, extras: Bundle): Intent =
        Intent(context, PGNotificationManager.trackingClass).setAction(action).putExtras(extras)

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        const val KEY_MESSAGE_ID = "messageId"
        const val ACTION_SHOWN = "com.bralanor.pgnotification.NOTIFICATION_SHOWN"
        const val ACTION_DISMISSED = "com.bralanor.pgnotification.NOTIFICATION_DISMISSED"
        private const val TAG = "NotificationHandler"
    }
}
