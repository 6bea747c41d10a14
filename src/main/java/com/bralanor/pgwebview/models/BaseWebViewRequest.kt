package com.bralanor.pgwebview.models

/**
 * The payload of a request that names only its webview and action.
 */
data class BaseWebViewRequest(val id: String, val action: String)
