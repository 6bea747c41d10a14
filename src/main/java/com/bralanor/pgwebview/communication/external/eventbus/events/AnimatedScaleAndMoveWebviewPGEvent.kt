/*
 * Builds an animated scale-and-move event from a PGEvent. The payloadInfo JSON becomes
 * parsedPayload, and clone(event) runs on the new instance before it is returned.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.AnimatedScaleAndMoveWebViewRequest

class AnimatedScaleAndMoveWebviewPGEvent(val parsedPayload: AnimatedScaleAndMoveWebViewRequest): PGEvent() {
    companion object {
        fun parse(event: PGEvent): AnimatedScaleAndMoveWebviewPGEvent? {
            AnimatedScaleAndMoveRequestPayload.parsePayload(event.payloadInfo)?.let {
                return AnimatedScaleAndMoveWebviewPGEvent(it).apply {
                    clone(event)
                }
            } ?: run {
                // Malformed JSON throws an exception and does not reach this branch.
                return null
            }
        }
    }
}
