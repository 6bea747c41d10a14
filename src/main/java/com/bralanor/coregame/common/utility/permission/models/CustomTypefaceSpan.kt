/*
 * Applies one typeface to both the drawing paint and the measuring paint of its span.
 */
package com.bralanor.coregame.common.utility.permission.models

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.graphics.Typeface

/** Draws and measures the spanned text in the given typeface; a null typeface leaves it as it is. */
class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) = applyTo(paint)

    /**
     * Measuring with the same typeface keeps line widths in step with the text that is drawn.
     */
    override fun updateMeasureState(paint: TextPaint) = applyTo(paint)

    private fun applyTo(paint: TextPaint) {
        if (typeface != null) paint.typeface = typeface
    }
}
