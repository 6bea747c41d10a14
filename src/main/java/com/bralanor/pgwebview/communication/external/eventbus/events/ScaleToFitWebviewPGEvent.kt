/*
 * Wraps a generic bus event as a scale-to-fit event, parsing its payloadInfo with
 * ScaleToFitRequestPayload into a ScaleToFitWebViewRequest.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.ScaleToFitWebViewRequest
import org.json.JSONException

class ScaleToFitWebviewPGEvent(val parsedPayload:ScaleToFitWebViewRequest):PGEvent() {
    companion object{
        @Throws(JSONException::class)
        fun parse(event: PGEvent):ScaleToFitWebviewPGEvent?{
            var payload= ScaleToFitRequestPayload.parsePayload(event.payloadInfo)
            return if(payload!=null){
                var returnEvent=ScaleToFitWebviewPGEvent(payload)
                // clone runs with the incoming event before it is returned; when parsePayload
                // gives null, no event is built and null is returned.
                returnEvent.clone(event)
                returnEvent
            } else null
        }
    }
}
