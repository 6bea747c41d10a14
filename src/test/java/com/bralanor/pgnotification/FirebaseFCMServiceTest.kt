/*
 * Runs FirebaseFCMService under Robolectric to check how an incoming FCM data message becomes a
 * notification and an analytics event. `receive()` builds a fresh service and hands it a message
 * with id "m-1" plus title, body and deeplink data. The assertions then read the shadow
 * NotificationManager for the channel and the posted notification, including the PendingIntent
 * saved behind the tap. A capturing module registered on the shared KrakenApplication event bus
 * records the click-stream event the service posts. The last test clears PGNotificationManager's
 * static configuration by reflection so the service has nothing to post with.
 */
package com.bralanor.pgnotification

import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Looper
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.R
import com.bralanor.coregame.common.deeplink.DeepLinkActivity
import com.bralanor.pgnotification.services.FirebaseFCMService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FirebaseFCMServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the system NotificationManager exposes the channels and notifications the
     * service created.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun receive() = Robolectric.setupService(FirebaseFCMService::class.java).onMessageReceived(
        RemoteMessage.Builder("app@fcm").setMessageId("m-1").addData("title", "Match starts")
            .addData("body", "Join now").addData("deeplink", "https://fantasyleague.example/lobby").build()
    )

    @Test
    fun aMessageIsShownOnTheConfiguredChannelAndItsTapOpensTheDeepLinkClass() {
        receive()

        // The app start configured the MEC (reverie) branding.
        val channel = notifications.notificationChannels.single()
        assertEquals("FantasyLeague" to "General notifications", channel.id to channel.description)
        assertTrue(channel.sound.toString().endsWith("/${R.raw.reverie_noti}"))
        // The notification is looked up by tag "m-1", the message id, and by notification id 100.
        val notification = notifications.getNotification("m-1", 100)
        assertEquals("FantasyLeague", notification.channelId)
        assertEquals(R.drawable.reverie_logo_transparent, notification.smallIcon.resId)
        val largeIcon = BitmapFactory.decodeResource(app.resources, R.drawable.ic_reverie_launcher)
        // Only the bitmap widths are compared: the large icon must be the decoded launcher
        // drawable.
        assertEquals(largeIcon.width, notification.getLargeIcon().bitmap.width)
        assertEquals("Match starts", notification.extras.getString("android.title"))
        assertEquals("Join now", notification.extras.getCharSequence("android.text").toString())
        // The shadow returns the Intent stored in the content PendingIntent, so its target class
        // and extras can be read without firing it.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeepLinkActivity::class.java.name, tap.component?.className)
        assertEquals("https://fantasyleague.example/lobby", tap.getStringExtra("deeplink"))
        assertEquals("m-1", tap.getStringExtra("messageId"))
    }

    @Test
    fun aShownNotificationIsTrackedAsAClickStreamEvent() {
        // Reuses the capturing module from PGNotificationEventHandlerTest to record events posted
        // to the "analytics" type.
        val analytics = PGNotificationEventHandlerTest.CapturingModule("analytics").also { KrakenApplication.eventBus.register(it) }
        receive()
        // The event is delivered through the main looper, so the looper is drained before the
        // module is unregistered and read.
        shadowOf(Looper.getMainLooper()).idle()
        KrakenApplication.eventBus.unregister(analytics)

        // The event data arrives as a JSON string nested inside the payload JSON, so it is parsed
        // twice.
        val event = JSONObject(JSONObject(analytics.received.single().payloadInfo).getString("eventData"))
        assertEquals("com.bralanor.pgnotification.NOTIFICATION_SHOWN", event.getString("event"))
        assertEquals("m-1", event.getString("id"))
        assertEquals("Match starts", JSONObject(event.getString("metadata_extra")).getString("title"))
    }

    @Test
    fun aMessageBeforeAnyConfigurationIsDroppedWithALogLine() {
        // Sets the static `notificationConfig` field to null by reflection, so the service has no
        // configuration when the message arrives.
        PGNotificationManager::class.java.getDeclaredField("notificationConfig").apply { isAccessible = true }
            .set(null, null)
        receive()

        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("FirebaseFCMService").any { it.msg.contains("not defined") })
    }
}
