/*
 * Handles touches on the web view: a press saves the raw screen Y in webViewY, and a release
 * focuses the touched view if it lacks focus.
 */
package com.bralanor.pgwebview.custom

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

class PGSoftKeyboardStateHandler(
    private val webView: WebView,
    private val parent: ViewGroup
) : SoftKeyboardStateWatcher.SoftKeyboardStateListener, View.OnTouchListener {
    var webViewY = 0


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        try {
            when (event!!.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> webViewY = event.rawY.toInt()
                MotionEvent.ACTION_UP -> if (!v!!.hasFocus()) {
                    v.requestFocus()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
