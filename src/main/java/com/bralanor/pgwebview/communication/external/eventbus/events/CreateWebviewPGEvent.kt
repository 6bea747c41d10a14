package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgwebview.models.CreateWebViewRequest

/**
 * Event used to create WebView. The webview instance is created and loaded
 * based on the payload supplied.
 */
class CreateWebviewPGEvent (val parsedPayload: CreateWebViewRequest): PGEvent(){

    companion object{
        /**
         * Returns null when the payload yields no request; otherwise the new event is passed the
         * source event through clone before it is returned.
         */
        fun parse(event: PGEvent): CreateWebviewPGEvent?{
            val parsedPayload = CreateRequestPayload.parsePayload(event.payloadInfo)
            parsedPayload?.let {
                return CreateWebviewPGEvent(parsedPayload).also {
                    it.clone(event)
                }
            }
            return null
        }
    }
}
