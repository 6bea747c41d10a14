/*
 * Wraps a PGEvent as a LoadUrlWebviewPGEvent by parsing its payloadInfo with
 * LoadUrlRequestPayload; parse returns null when no request comes out of that step.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.LoadUrlWebViewRequest

class LoadUrlWebviewPGEvent(val parsedPayload: LoadUrlWebViewRequest) : PGEvent() {

    companion object {
        fun parse(event: PGEvent): LoadUrlWebviewPGEvent?{

            val parsedPayload = LoadUrlRequestPayload.parsePayload(event.payloadInfo)
            if (parsedPayload != null) {
                return LoadUrlWebviewPGEvent(parsedPayload).also {
                    // clone is called with the source event on the new wrapper before it is
                    // returned.
                    it.clone(event)
                }
            }
            return null
        }
    }
}
