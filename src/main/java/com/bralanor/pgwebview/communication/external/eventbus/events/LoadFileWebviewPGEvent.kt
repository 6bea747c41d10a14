/*
 * Turns a PGEvent into a LoadFileWebviewPGEvent by parsing its payloadInfo with
 * LoadFileRequestPayload, or returns null when no request is produced.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.LoadFileWebViewRequest

class LoadFileWebviewPGEvent(val parsedPayload: LoadFileWebViewRequest) : PGEvent(){
    companion object{
        fun parse(event: PGEvent): LoadFileWebviewPGEvent?{

            val parsedPayload = LoadFileRequestPayload.parsePayload(event.payloadInfo)
            parsedPayload?.let {
                return LoadFileWebviewPGEvent(parsedPayload).also {
                    // The incoming event is passed to clone on the new wrapper before parse
                    // returns it.
                    it.clone(event)
                }
            }
            return null
        }
    }
}
