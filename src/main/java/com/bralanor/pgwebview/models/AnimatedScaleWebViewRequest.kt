/*
 * Value holder for a scale request carrying id, action, start and end scale, and a float duration.
 */
package com.bralanor.pgwebview.models

data class AnimatedScaleWebViewRequest(
    val id: String,
    val action: String,
    val fromScale: Float,
    val toScale: Float, val duration: Float
)
