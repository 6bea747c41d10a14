/*
 * Wraps a PGEvent as a LoadDataWebviewPGEvent by parsing its payloadInfo with
 * LoadDataRequestPayload; parse returns null if that yields no request.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.LoadDataWebViewRequest

class LoadDataWebviewPGEvent(val parsedPayload: LoadDataWebViewRequest) : PGEvent(){
    companion object{
        fun parse(event: PGEvent): LoadDataWebviewPGEvent?{

            val parsedPayload = LoadDataRequestPayload.parsePayload(event.payloadInfo)
            parsedPayload?.let {
                return LoadDataWebviewPGEvent(parsedPayload).also {
                    // clone is called with the incoming event on the new wrapper before it is
                    // returned.
                    it.clone(event)
                }
            }
            return null
        }
    }
}
