/*
 * Wraps a generic bus event as a maximize event whose parsedPayload is the event's payloadInfo
 * parsed as a BaseWebViewRequest.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.BaseWebViewRequest
import org.json.JSONException

class MaximizeWebviewPGEvent(val parsedPayload: BaseWebViewRequest):PGEvent() {
    companion object{
        @Throws(JSONException::class)
        fun parse(event: PGEvent):MaximizeWebviewPGEvent?{
            var payload=BaseRequestPayload.parsePayload(event.payloadInfo)
            return if(payload!=null){
                var returnEvent= MaximizeWebviewPGEvent(payload)
                // clone is called with the source event before the new event is returned; a null
                // payload skips this and parse returns null.
                returnEvent.clone(event)
                returnEvent
            } else null
        }
    }
}
