/*
 * Declares the single callback through which a controller passes each webview event, with its
 * client response body, onward.
 */
package com.bralanor.pgwebview

import com.bralanor.pgwebview.enums.WebviewEventType

/**
 * How a controller hands the manager what its webview reports: responseBody is the ResponseData
 * JSON the client gets.
 */
interface WebviewManagerCallbacks {
    fun onWebviewEvent(id: String, eventType: WebviewEventType, responseBody: String)
}
