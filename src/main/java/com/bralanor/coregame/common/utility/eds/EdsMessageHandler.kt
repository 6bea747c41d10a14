/*
 * Every entry point changes state and then calls deliverNext, the only place a message leaves the
 * queue. isAwaitingClient allows at most one unacknowledged message, so with A and B queued, A is
 * sent and B waits for handleNotify.
 */
package com.bralanor.coregame.common.utility.eds

import com.bralanor.nativenotifierClient.listeners.NotifierListener
import java.util.LinkedList

/**
 * Queues the notifier's messages and hands them to Unity one at a time: only while processing is
 * on, and the next only after Unity reports the last one handled (handleNotify).
 */
object EdsMessageHandler : NotifierListener {
    private val messageQueue = LinkedList<String>()
    private var isProcessMessage = false
    private var isAwaitingClient = false

    override fun onMessage(message: String) {
        synchronized(this) { messageQueue.add(message) }
        deliverNext()
    }

    fun setIsProcessMessage(isProcess: Boolean) {
        isProcessMessage = isProcess
        deliverNext()
    }

    @Synchronized
    fun clearMessageQueue() {
        // Clearing also drops any wait on Unity but sends nothing. The next message goes out on
        // the next onMessage, setIsProcessMessage or handleNotify.
        messageQueue.clear()
        isAwaitingClient = false
    }

    fun handleNotify() {
        synchronized(this) { isAwaitingClient = false }
        deliverNext()
    }

    private fun deliverNext() {
        val message = synchronized(this) {
            if (!isProcessMessage || isAwaitingClient) return
            messageQueue.poll()?.also { isAwaitingClient = true }
        } ?: return
        EDSUtility.sendMessageToUnity(message)
    }
}
