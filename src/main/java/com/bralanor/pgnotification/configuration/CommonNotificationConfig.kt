/*
 * Groups default settings naming the shared-preferences file and key for the FCM ID, plus two
 * on/off flags.
 */
package com.bralanor.pgnotification.configuration

data class CommonNotificationConfig(
    val spNameForFcmId: String = "UnityActivity",
    val spKeyForFcmId: String = "registration_id_2",
    val emitEventOnReceiveToken: Boolean = false,
    val storeTokenInSharedPref: Boolean = true
)
