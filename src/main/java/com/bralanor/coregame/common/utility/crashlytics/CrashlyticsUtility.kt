/*
 * Reports errors and breadcrumb logs to Firebase Crashlytics and keeps the Crashlytics user id
 * pointed at this device. The user id is set once when the object is first touched, and again
 * whenever logException gets a non-empty userId. A user id is always chosen the same way: the
 * device id wins, and the stored or given user id is used only when no device id is available.
 */
package com.bralanor.coregame.common.utility.crashlytics

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.log.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsUtility {

    private const val TAG = "CrashlyticsUtil"
    /**
     * Declared above the init block because initializers run in order; the init block's setUserId
     * call reads this field and would find it unset if the order were swapped.
     */
    private val firebaseCrashlyticsInstance: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    init {
        // The stored Long becomes a string, so a user with no stored id is reported as "0" when no
        // device id exists.
        val userId = PreferenceManager.getInstance().userId
        setUserId(userId = userId.toString())
    }

    private fun setCustomKey(customData: HashMap<String, String>) {
        for ((key, value) in customData) {
            // Repeating a key overwrites its earlier value, and an empty map sets nothing.
            firebaseCrashlyticsInstance.setCustomKey(key, value)
        }
    }

    fun logError(errorMsg: String) {
        firebaseCrashlyticsInstance.log(errorMsg)
    }

    fun logException(
        exception: Exception,
        userId: String = "",
        customData: HashMap<String, String> = HashMap(),
    ) {
        // The userId argument, empty by default, is used only when given and no device id is
        // found; an empty one keeps the user id set before.
        if (userId.isNotEmpty()) setUserId(userId)
        setCustomKey(customData)
        // Custom keys are set before the exception is recorded, so this report carries them.
        firebaseCrashlyticsInstance.recordException(exception)
    }

    fun setUserId(userId: String) {
        // If the device id is found, the userId argument is ignored. For example, device id "abc"
        // with userId "42" sets "abc". Only when the device id is null is "42" used, and that path
        // also records a non-fatal Throwable.
        NativeUtil.getDeviceId(KrakenApplication.applicationContext)?.let { deviceId ->
            Logger.d(TAG, "setUserId:: deviceId = ${deviceId}")
            firebaseCrashlyticsInstance.setUserId(deviceId)
        } ?: run {
            Throwable("${TAG}:: DeviceId is null. Setting UserId = $userId").let { throwable ->
                firebaseCrashlyticsInstance.recordException(throwable)
            }
            firebaseCrashlyticsInstance.setUserId(userId)
        }
    }
}
