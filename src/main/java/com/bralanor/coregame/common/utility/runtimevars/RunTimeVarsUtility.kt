/*
 * Reads typed values from the application-wide runtime variable store by key. It falls back to the
 * caller's default when the key is absent or holds a value of another type.
 */
package com.bralanor.coregame.common.utility.runtimevars

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.log.Logger

object RunTimeVarsUtility {
    private const val TAG = "RunTimeVarsUtility"

    fun getBooleanRunTimeVar(key: String, defaultValue: Boolean = false): Boolean {
        return try {
            KrakenApplication.runtimeVars.get(key) as? Boolean ?: defaultValue
        } catch (e: Exception) {
            CrashlyticsUtility.logException(e)
            Logger.e(TAG, "getBooleanRunTimeVar :: Crashed while converting null object into Boolean :: ${e.printStackTrace()}")
            false
        }
    }

    fun getStringRunTimeVar(key: String, defaultValue: String = ""): String {
        // Any stored type is accepted through toString, so a stored Int 5 yields "5". Only a
        // missing or null entry gives defaultValue.
        return KrakenApplication.runtimeVars.get(key)?.toString() ?: defaultValue
    }

    fun getLongRunTimeVar(key: String, defaultValue: Long = 0): Long {
        // The safe cast does no numeric conversion: a value stored as Int 5 is not a Long, so
        // defaultValue is returned. The Int, Float and Double getters behave the same way.
        return KrakenApplication.runtimeVars.get(key) as? Long ?: defaultValue
    }

    fun getIntRunTimeVar(key: String, defaultValue: Int = 0): Int {
        return KrakenApplication.runtimeVars.get(key) as? Int ?: defaultValue
    }

    fun getFloatRunTimeVar(key: String, defaultValue: Float = 0f): Float {
        return KrakenApplication.runtimeVars.get(key) as? Float ?: defaultValue
    }

    fun getDoubleRunTimeVar(key: String, defaultValue: Double = 0.toDouble()): Double {
        return KrakenApplication.runtimeVars.get(key) as? Double ?: defaultValue
    }
}
