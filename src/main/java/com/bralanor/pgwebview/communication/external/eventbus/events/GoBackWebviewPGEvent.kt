/*
 * Wraps a PGEvent as a GoBackWebviewPGEvent when BaseRequestPayload turns its payloadInfo into a
 * BaseWebViewRequest; otherwise parse returns null.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.BaseWebViewRequest

class GoBackWebviewPGEvent(val parsedPayload: BaseWebViewRequest) : PGEvent() {

    companion object {
        fun parse(event: PGEvent): GoBackWebviewPGEvent? {

            val parsedPayload = BaseRequestPayload.parsePayload(event.payloadInfo)
            parsedPayload?.let {
                return GoBackWebviewPGEvent(parsedPayload).also {
                    // The new wrapper gets clone(event) with the incoming event before it leaves
                    // parse.
                    it.clone(event)
                }
            }
            // Reached only when parsePayload returned null.
            return null
        }
    }
}
