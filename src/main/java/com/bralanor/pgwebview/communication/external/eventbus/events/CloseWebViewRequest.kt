/*
 * Id, action and metaData fields that CloseRequestPayload parses from JSON.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

data class CloseWebViewRequest(val id: String, val action: String, val metaData: String = "{}")
