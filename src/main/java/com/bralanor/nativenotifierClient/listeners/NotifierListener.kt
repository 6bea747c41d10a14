/*
 * Receives each text message the server sends on the notifier session.
 */
package com.bralanor.nativenotifierClient.listeners

/** Gets the notifier server's messages, on the connection's thread. */
interface NotifierListener {
    fun onMessage(message: String)
}
