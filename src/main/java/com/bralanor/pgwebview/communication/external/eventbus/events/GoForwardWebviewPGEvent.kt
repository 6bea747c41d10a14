/*
 * Wraps a PGEvent as a GoForwardWebviewPGEvent when BaseRequestPayload turns its payloadInfo into
 * a BaseWebViewRequest; a null parse result makes parse return null.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.BaseWebViewRequest

class GoForwardWebviewPGEvent(val parsedPayload: BaseWebViewRequest) : PGEvent() {

    companion object {
        fun parse(event: PGEvent): GoForwardWebviewPGEvent?{
            val parsedPayload = BaseRequestPayload.parsePayload(event.payloadInfo)

            parsedPayload?.let {
                return GoForwardWebviewPGEvent(parsedPayload).also {
                    // clone is applied with the source event, so the returned wrapper is built
                    // from both the parsed payload and that event.
                    it.clone(event)
                }
            }
            return null
        }
    }
}
