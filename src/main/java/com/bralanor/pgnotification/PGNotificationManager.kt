/*
 * Holds the notification module's configuration and classes in process-wide state, filled by
 * setConfiguration and read when a message is shown.
 */
package com.bralanor.pgnotification

import com.bralanor.pgnotification.configuration.NotificationConfig
import com.bralanor.pgnotification.controller.FcmController

/**
 * The notification module's configuration, set by PGNotificationEventHandler, read where a
 * message is shown.
 */
object PGNotificationManager {
    private var notificationConfig: NotificationConfig? = null
    var deeplinkClass: Class<*>? = null
        /**
         * Only setConfiguration sets these, together with the configuration.
         */
        private set
    var trackingClass: Class<*>? = null
        private set

    /** The push controller the module started; a new token (onNewToken) goes through it. */
    var controller: FcmController? = null

    fun setConfiguration(config: NotificationConfig, deeplinkClass: Class<*>, trackingClass: Class<*>) {
        notificationConfig = config
        this.deeplinkClass = deeplinkClass
        this.trackingClass = trackingClass
    }

    fun isConfigurationDefined(): Boolean = notificationConfig != null

    fun isDeeplinkClassProvided(): Boolean = deeplinkClass != null

    /**
     * Throws NullPointerException before setConfiguration has run; check isConfigurationDefined
     * first.
     */
    fun getNotificationConfig(): NotificationConfig = notificationConfig!!
}
