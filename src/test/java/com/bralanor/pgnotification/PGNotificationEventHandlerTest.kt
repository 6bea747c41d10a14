/*
 * Checks how PGNotificationEventHandler handles a new FCM token. The token is always stored in
 * shared preferences. When the configuration's emit flag is set, the token is also posted as an
 * FCM_TOKEN event to the "unity_native_callback" module type. A CapturingModule registered on the
 * shared KrakenApplication event bus stands in for that receiver and records what reaches it. The
 * module is unregistered after each test because the bus outlives the test instance.
 */
package com.bralanor.pgnotification

import android.content.Context
import android.net.Uri
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.DeepLinkActivity
import com.bralanor.coregame.common.receiver.TrackNotification
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.bralanor.pgnotification.communication.PGNotificationEventHandler
import com.bralanor.pgnotification.configuration.CommonNotificationConfig
import com.bralanor.pgnotification.configuration.NotificationConfig
import com.bralanor.pgnotification.services.FirebaseFCMService
import eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PGNotificationEventHandlerTest {

    /** Records the events posted to its module type. */
    class CapturingModule(private val type: String) : PGModuleInterface {
        /**
         * Appended to on the bus's delivery thread and read by the tests after the call under test
         * returns.
         */
        val received = ArrayList<PGEvent>()
        override fun getType() = type
        override fun convert(pgEvent: PGEvent) = pgEvent
        override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

        @Subscribe
        fun onEvent(event: PGEvent) {
            received += event
        }
    }

    /**
     * Registered as each test instance is created, before any handler exists, so no event it
     * should catch is missed.
     */
    private val unity = CapturingModule("unity_native_callback").also { KrakenApplication.eventBus.register(it) }

    @After
    fun unregister() = KrakenApplication.eventBus.unregister(unity)

    /**
     * Builds a handler for "fcm" that stores tokens in the "UnityActivity" preferences under
     * "registration_id_2" and names FCM_TOKEN on "unity_native_callback" as its callback. `emit`
     * goes into CommonNotificationConfig and decides whether a stored token is also posted.
     */
    private fun handler(emit: Boolean): PGNotificationEventHandler {
        val context = RuntimeEnvironment.getApplication()
        val config = NotificationConfig("100", "CardGames", "General notifications", longArrayOf(0, 0), 0,
            1, 2, "Message", Uri.EMPTY)
        return PGNotificationEventHandler("fcm", config, DeepLinkActivity::class.java, TrackNotification::class.java,
            context, CommonNotificationConfig("UnityActivity", "registration_id_2", emit, true),
            EventInfo("FCM_TOKEN", "unity_native_callback"), KrakenApplication.eventBus)
    }

    @Test
    fun aNewTokenIsStoredAndPostedAsFcmTokenToTheCallbackType() {
        // The handler is only constructed, never kept; the test expects a fresh service's
        // onNewToken to reach it anyway.
        handler(emit = true)
        FirebaseFCMService().onNewToken("token-1")

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UnityActivity", Context.MODE_PRIVATE)
        assertEquals("token-1", prefs.getString("registration_id_2", null))
        assertEquals("FCM_TOKEN", unity.received.single().eventData.name)
        // The token travels as the "token" field of the event's JSON payload.
        assertEquals("token-1", JSONObject(unity.received.single().payloadInfo).getString("token"))
    }

    @Test
    fun aTokenIsOnlyStoredWhenTheConfigurationDoesNotEmit() {
        // Calls the handler directly with the token, without going through the FCM service.
        handler(emit = false).onReceiveEvent("token-2")

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UnityActivity", Context.MODE_PRIVATE)
        assertEquals("token-2", prefs.getString("registration_id_2", null))
        assertTrue(unity.received.isEmpty())
    }
}
