/*
 * Receives Firebase push messages and token refreshes. For each message it checks that
 * PGNotificationManager has a configuration and a deeplink class. It then hands the message's data
 * payload and id to a NotificationHandler built from that configuration. Refreshed tokens go to
 * the current notification controller.
 */
package com.bralanor.pgnotification.services

import android.content.Context
import android.util.Log
import com.bralanor.pgnotification.PGNotificationManager
import com.bralanor.pgnotification.handler.NotificationHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseFCMService : FirebaseMessagingService() {
    var _mContext : Context = this
    private val TAG = "FirebaseFCMService"
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.i(TAG, "onMessageReceived :: Notification Received by the FCMService...")
        // The configuration check runs first. A missing configuration or deeplink class drops the
        // message with a log line.
        if (!PGNotificationManager.isConfigurationDefined()) {
            Log.e(TAG, "Notification Configurations not defined yet....")
            return
        } else if(!PGNotificationManager.isDeeplinkClassProvided()) {
            Log.e(TAG, "Deeplink Class not provided yet....")
            return
        }
        // A new handler is created for each message, so it uses whatever configuration
        // PGNotificationManager holds at that moment.
        val notificationHandler : NotificationHandler = NotificationHandler(_mContext, PGNotificationManager.getNotificationConfig())
        notificationHandler.handleNotification(
            fetchRemoteMessageData(remoteMessage),
            remoteMessage.messageId
        )
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // If no controller exists yet, the refreshed token is not forwarded anywhere.
        PGNotificationManager.controller?.notifyTokenReceived(token)
    }

    private fun fetchRemoteMessageData(remoteMessage: RemoteMessage): Map<String, String> {
        return remoteMessage.data
    }
}
