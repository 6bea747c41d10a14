/*
 * Carries an id and action string with one non-null boolean for visibility.
 */
package com.bralanor.pgwebview.models

data class VisibilityWebViewRequest (
    val id: String,
    val action: String,
    val visibility: Boolean
)
