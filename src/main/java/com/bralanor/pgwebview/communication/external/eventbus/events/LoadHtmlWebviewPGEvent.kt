/*
 * Wraps a PGEvent as a LoadHtmlWebviewPGEvent by parsing its payloadInfo with
 * LoadHtmlRequestPayload; a null result from that step makes parse return null.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.LoadHtmlWebViewRequest

class LoadHtmlWebviewPGEvent(val parsedPayload: LoadHtmlWebViewRequest) : PGEvent(){
    companion object{
        fun parse(event: PGEvent): LoadHtmlWebviewPGEvent?{

            val parsedPayload = LoadHtmlRequestPayload.parsePayload(event.payloadInfo)
            if (parsedPayload != null) {
                return LoadHtmlWebviewPGEvent(parsedPayload).also {
                    // clone is called on the new wrapper with the original event before it is
                    // returned.
                    it.clone(event)
                }
            }
            return null
        }
    }
}
