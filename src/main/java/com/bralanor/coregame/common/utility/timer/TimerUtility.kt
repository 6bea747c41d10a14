/*
 * Records a wall-clock start time in milliseconds since the epoch. It reads 0 until setTimeStamp
 * runs, and each call replaces the previous value.
 */
package com.bralanor.coregame.common.utility.timer

import com.bralanor.coregame.common.utility.log.Logger

/**
 * The process start time, taken at the start of KrakenApplication.onCreate.
 */
object TimerUtility {
    private const val TAG = "TimerUtility"
    var timeStamp: Long = 0L
        private set

    fun setTimeStamp() {
        timeStamp = System.currentTimeMillis()
        Logger.d(TAG, "setTimeStamp :: $timeStamp")
    }
}
