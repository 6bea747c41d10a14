/*
 * Wraps a generic PGEvent as an ExecuteScriptWebviewPGEvent by parsing its payloadInfo with
 * ExecuteScriptRequestPayload; parse returns null when no request comes out of that step.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.ExecuteScriptWebViewRequest

class ExecuteScriptWebviewPGEvent(val parsedPayload: ExecuteScriptWebViewRequest) : PGEvent() {

    companion object {
        fun parse(event: PGEvent): ExecuteScriptWebviewPGEvent? {

            val parsedPayload = ExecuteScriptRequestPayload.parsePayload(event.payloadInfo)

            parsedPayload?.let {
                return ExecuteScriptWebviewPGEvent(parsedPayload).also {
                    // clone is called on the new wrapper with the source event before the wrapper
                    // is returned.
                    it.clone(event)
                }
            }
            return null
        }
    }
}
