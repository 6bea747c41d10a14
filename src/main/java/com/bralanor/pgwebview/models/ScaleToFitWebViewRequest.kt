/*
 * Immutable data class pairing an id and action string with one boolean.
 */
package com.bralanor.pgwebview.models

data class ScaleToFitWebViewRequest (
    val id: String,
    val action: String,
    val scaleToFit: Boolean
)
