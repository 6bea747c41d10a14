/*
 * Builds the client response for each webview event and hands it, with the id and event type, to
 * the manager callbacks. Every subclass sends its answers through updateToClientEvent.
 */
package com.bralanor.pgwebview.controller

import com.bralanor.pgwebview.WebviewManagerCallbacks
import com.bralanor.pgwebview.enums.WebviewEventType
import com.bralanor.pgwebview.util.WebviewUtil
import org.json.JSONObject

/**
 * The part every controller shares: its webview's events go to the manager as client responses.
 */
abstract class BaseWebviewController(private val managerCallbacks: WebviewManagerCallbacks) : WebviewController {

    /**
     * A success carries the event type, extraJson and the id; a failure carries the error of the
     * message under "errorMessage" in extraJson.
     */
    fun updateToClientEvent(id: String, eventType: WebviewEventType, extraJson: JSONObject?, isSuccess: Boolean) {
        val responseBody = if (isSuccess) {
            WebviewUtil.generateSuccessResponseBody(eventType, extraJson, id)
        } else {
            // A null extraJson, or one without errorMessage, yields an empty message, because
            // optString gives "" for a missing key.
            WebviewUtil.generateErrorResponseBody(extraJson?.optString("errorMessage").orEmpty())
        }
        managerCallbacks.onWebviewEvent(id, eventType, responseBody)
    }
}
