/*
 * Turns a generic PGEvent into an animated-scale event. AnimatedScaleRequestPayload parses the
 * event's payloadInfo, and the new event gets clone with the source event.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.AnimatedScaleWebViewRequest

class AnimatedScaleWebviewPGEvent(val parsedPayload: AnimatedScaleWebViewRequest): PGEvent() {
    companion object {
        fun parse(event: PGEvent): AnimatedScaleWebviewPGEvent? {
            AnimatedScaleRequestPayload.parsePayload(event.payloadInfo)?.let {
                return AnimatedScaleWebviewPGEvent(it).apply {
                    clone(event)
                }
            } ?: run {
                // Reached only on a null parse result; JSON errors throw.
                return null
            }
        }
    }
}
