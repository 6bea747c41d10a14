/*
 * Tasks run on one daemon thread that is created with the first task, so they never overlap.
 */
package com.bralanor.coregame.common.utility.attributions

import java.util.concurrent.Executors

/**
 * The queue of calls to the NAE module: they run one at a time, in the order given, off the
 * caller's thread.
 */
object SendDataToNae {
    private val queue = Executors.newSingleThreadExecutor { Thread(it, "SendDataToNae").apply { isDaemon = true } }

    fun addToQueue(task: Runnable) {
        queue.execute(task)
    }
}
