/*
 * Immutable data class pairing an id and action string with a file path.
 */
package com.bralanor.pgwebview.models

data class LoadFileWebViewRequest(
    val id: String,
    val action: String,
    val filePath: String
)
