/*
 * Builds a typed visibility event from a generic bus event. payloadInfo goes through
 * VisibilityRequestPayload.parsePayload, and the result is kept as parsedPayload.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.VisibilityWebViewRequest
import org.json.JSONException

class VisibilityWebviewPGEvent(val parsedPayload: VisibilityWebViewRequest) : PGEvent() {
    companion object {
        @Throws(JSONException::class)
        fun parse(event: PGEvent): VisibilityWebviewPGEvent? {
            val payload = VisibilityRequestPayload.parsePayload(event.payloadInfo)
            if (payload != null) {
                val webviewEvent = VisibilityWebviewPGEvent(payload)
                // This is reached only for a non-null payload, and clone is called with the source
                // event. Otherwise parse returns null and creates no event.
                webviewEvent.clone(event)
                return webviewEvent
            }
            return null
        }
    }
}
