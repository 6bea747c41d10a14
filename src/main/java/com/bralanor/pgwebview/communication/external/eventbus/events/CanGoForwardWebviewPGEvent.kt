/*
 * Turns a PGEvent into a can-go-forward event using BaseRequestPayload, then calls clone with the
 * source event.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.BaseWebViewRequest

class CanGoForwardWebviewPGEvent(val parsedPayload: BaseWebViewRequest): PGEvent() {
    companion object {
        fun parse(event: PGEvent): CanGoForwardWebviewPGEvent? {
            BaseRequestPayload.parsePayload(event.payloadInfo)?.let {
                return CanGoForwardWebviewPGEvent(it).apply {
                    clone(event)
                }
            } ?: run {
                // Only a null parse result reaches this branch; malformed JSON throws instead.
                return null
            }
        }
    }
}
