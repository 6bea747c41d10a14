/*
 * Immutable data class holding an id and action string plus one URL string.
 */
package com.bralanor.pgwebview.models

data class LoadUrlWebViewRequest(
    val id: String,
    val action: String,
    val url: String
)
