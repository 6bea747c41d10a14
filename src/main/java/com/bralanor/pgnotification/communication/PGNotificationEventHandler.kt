/*
 * Wires the notification module together at construction: it stores the configuration, registers
 * on the bus and creates the push controller, passing itself as the receiver. onReceiveEvent then
 * gets each token as its payload. As commonNotificationConfig decides, it saves the token to
 * shared preferences and posts it on the bus. convert drops every event posted to its type.
 */
package com.bralanor.pgnotification.communication

import android.content.Context
import android.util.Log
import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.bralanor.pgnotification.PGNotificationManager
import com.bralanor.pgnotification.configuration.CommonNotificationConfig
import com.bralanor.pgnotification.configuration.NotificationConfig
import com.bralanor.pgnotification.factory.NotificationControllerFactory
import org.json.JSONObject

/**
 * The notification module on the bus. It hands its configuration to PGNotificationManager, starts
 * the push controller named by controllerName, and takes the push token the controller gets: the
 * token is stored under the configured preference and, when configured, posted as tokenEventInfo.
 */
class PGNotificationEventHandler(
    controllerName: String,
    notificationConfig: NotificationConfig,
    deeplinkClass: Class<*>,
    trackingClass: Class<*>,
    private val context: Context,
    private val commonNotificationConfig: CommonNotificationConfig,
    private val tokenEventInfo: EventInfo,
    private val pgEventBus: PGEventBus
) : PGModuleInterface, CommunicationInterface {

    init {
        // The configuration is stored first, so PGNotificationManager already holds it when the
        // controller is created below.
        PGNotificationManager.setConfiguration(notificationConfig, deeplinkClass, trackingClass)
        pgEventBus.register(this)
        Log.d(TAG, "registered; starting the $controllerName controller")
        PGNotificationManager.controller = NotificationControllerFactory.createController(controllerName, this)
    }

    override fun onReceiveEvent(payload: String) {
        if (commonNotificationConfig.storeTokenInSharedPref) {
            // apply writes the preference in the background; MODE_PRIVATE keeps the file to this
            // app.
            context.getSharedPreferences(commonNotificationConfig.spNameForFcmId, Context.MODE_PRIVATE)
                .edit().putString(commonNotificationConfig.spKeyForFcmId, payload).apply()
        }
        if (commonNotificationConfig.emitEventOnReceiveToken) {
            // Goes to the module of tokenEventInfo's type with payload {"token": "<token>"}; if
            // that type is null, the event reaches no module.
            pgEventBus.postEvent(PGEvent(tokenEventInfo, JSONObject().put("token", payload).toString()))
        }
    }

    override fun getType(): String = TYPE

    /** The module takes no requests. */
    override fun convert(pgEvent: PGEvent): PGEvent? = null

    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

    companion object {
        const val TYPE = "notification"
        private const val TAG = "PGNotificationEventHandler"
    }
}
