/*
 * Wraps a bus event whose payload parses to a BaseWebViewRequest in a typed stop-loading event. A
 * JSONException from BaseRequestPayload.parsePayload propagates to the caller. A null payload
 * makes parse return null instead of an event.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.BaseWebViewRequest
import org.json.JSONException

class StopLoadingWebviewPGEvent(val parsedPayload: BaseWebViewRequest) : PGEvent() {
    companion object {
        @Throws(JSONException::class)
        fun parse(event: PGEvent): StopLoadingWebviewPGEvent? {
            val payload = BaseRequestPayload.parsePayload(event.payloadInfo)
            if (payload != null) {
                val webviewEvent = StopLoadingWebviewPGEvent(payload)
                webviewEvent.clone(event)
                return webviewEvent
            }
            return null
        }
    }
}
