/*
 * Groups the channel, vibration, sound, icon and ticker settings for one notification; only
 * notificationId can be reassigned.
 */
package com.bralanor.pgnotification.configuration

import android.net.Uri

/**
 * Generated equals and hashCode compare the LongArray vibrationPattern by reference, so two
 * configs with equal patterns can still differ.
 */
data class NotificationConfig(
    var notificationId: String,
    val notificationChannelId: String,
    val notificationChannelDesc: String,
    val vibrationPattern: LongArray,
    val soundType: Int,
    val smallIcon: Int,
    val largeIcon: Int,
    val notificationTicker: String,
    val notificationSoundUri: Uri?
)
