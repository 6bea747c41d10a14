/*
 * Single-method callback through which implementers receive a WindowWebviewEvent.
 */
package com.bralanor.pgwebview.custom

import com.bralanor.pgwebview.communication.internal.eventbus.event.WindowWebviewEvent

interface WindowWebviewCommInterface {
    fun onEventReceived(event: WindowWebviewEvent)
}
