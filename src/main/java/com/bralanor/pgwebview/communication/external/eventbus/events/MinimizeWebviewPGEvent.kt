/*
 * Wraps a generic bus event as a minimize event whose parsedPayload is the event's payloadInfo
 * parsed as a BaseWebViewRequest.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.BaseWebViewRequest
import org.json.JSONException

class MinimizeWebviewPGEvent(val parsedPayload: BaseWebViewRequest):PGEvent(){
    companion object{
        @Throws(JSONException::class)
        fun parse(event: PGEvent):MinimizeWebviewPGEvent?{
            var payload=BaseRequestPayload.parsePayload(event.payloadInfo)
            return if(payload!=null){
                var returnEvent= MinimizeWebviewPGEvent(payload)
                // clone is called with the source event before the new event is returned; a null
                // payload skips this and parse returns null.
                returnEvent.clone(event)
                returnEvent
            } else null
        }
    }
}
