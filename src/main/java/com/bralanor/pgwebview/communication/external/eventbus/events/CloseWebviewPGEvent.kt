/*
 * Wraps the CloseWebViewRequest parsed from a PGEvent's payloadInfo in a close event, calling
 * clone with the source event on the new instance.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent

class CloseWebviewPGEvent(val parsedPayload: CloseWebViewRequest): PGEvent() {
    companion object {
        fun parse(event: PGEvent): CloseWebviewPGEvent? {
            CloseRequestPayload.parsePayload(event.payloadInfo)?.let {
                return CloseWebviewPGEvent(it).apply {
                    clone(event)
                }
            } ?: run {
                return null
            }
        }
    }
}
