/*
 * Value holder for a scale-and-move request: id, action, start and end scale, float duration,
 * height and x/y position.
 */
package com.bralanor.pgwebview.models

data class AnimatedScaleAndMoveWebViewRequest(
    val id: String, val action: String, val fromScale: Float, val toScale: Float,
    val duration: Float, val height: Int, val posX: Int, val posY: Int
)
