package com.bralanor.pgwebview.communication.internal.eventbus.event

import com.bralanor.pgwebview.enums.WebviewEventType
import org.json.JSONObject

/**
 * What a window webview of this id reports to its controller.
 */
data class WindowWebviewEvent(
    val id: String,
    val eventType: WebviewEventType,
    val extraJson: JSONObject? = null,
    val isSuccess: Boolean = true
) : BaseWebviewEvent()
