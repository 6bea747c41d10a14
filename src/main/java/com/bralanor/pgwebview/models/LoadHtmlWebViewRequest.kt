/*
 * Immutable data class carrying an id, action, URL string and HTML text together.
 */
package com.bralanor.pgwebview.models

data class LoadHtmlWebViewRequest(
    val id: String,
    val action: String,
    val url: String,
    val html: String
)
