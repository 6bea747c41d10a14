/*
 * Wraps a generic bus event as a position event, parsing its payloadInfo with
 * PositionRequestPayload into a PositionWebViewRequest.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.PositionWebViewRequest
import org.json.JSONException

class PositionWebivewPGEvent(val parsedPayload: PositionWebViewRequest):PGEvent() {
    companion object{
        @Throws(JSONException::class)
        fun parse(event: PGEvent):PositionWebivewPGEvent?{
            var payload=PositionRequestPayload.parsePayload(event.payloadInfo)
            return if(payload!=null){
                var returnEvent=PositionWebivewPGEvent(payload)
                // clone runs with the incoming event before it is returned; when parsePayload
                // gives null, no event is built and null is returned.
                returnEvent.clone(event)
                returnEvent
            } else null
        }
    }
}
