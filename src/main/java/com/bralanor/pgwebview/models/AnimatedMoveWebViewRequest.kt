/*
 * Value holder pairing an id and action with x/y position, height and float duration;
 * isScaleRequired defaults to true.
 */
package com.bralanor.pgwebview.models

data class AnimatedMoveWebViewRequest(
    val id: String, val action: String, val posX: Int, val posY: Int, val duration: Float, val height: Int,
    val isScaleRequired: Boolean? = true
)
