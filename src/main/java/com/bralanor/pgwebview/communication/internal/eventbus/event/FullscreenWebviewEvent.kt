/*
 * Reports an internal webview event by id and type, where extraJson defaults to null and isSuccess
 * to true.
 */
package com.bralanor.pgwebview.communication.internal.eventbus.event

import com.bralanor.pgwebview.enums.WebviewEventType
import org.json.JSONObject

internal data class FullscreenWebviewEvent(
    val id: String,
    val eventType: WebviewEventType,
    val extraJson: JSONObject? = null,
    val isSuccess: Boolean = true
) : BaseWebviewEvent()
