/*
 * Wraps the animated-move request parsed from a PGEvent's payloadInfo in a new event, which then
 * has clone applied with the source event.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.AnimatedMoveWebViewRequest

class AnimatedMoveWebviewPGEvent(val parsedPayload: AnimatedMoveWebViewRequest): PGEvent() {
    companion object {
        fun parse(event: PGEvent): AnimatedMoveWebviewPGEvent? {
            AnimatedMoveRequestPayload.parsePayload(event.payloadInfo)?.let {
                return AnimatedMoveWebviewPGEvent(it).apply {
                    clone(event)
                }
            } ?: run {
                // Reached only when parsing yields null; malformed JSON throws instead.
                return null
            }
        }
    }
}
