/*
 * Makes the activity's first content child as tall as the window's visible display frame, so its
 * content is laid out only within the part of the window that can be seen. The constructor finds
 * that child, keeps its FrameLayout params and hooks a global layout listener. Each layout pass
 * then measures the visible height and, only when it has changed, writes it into the params and
 * asks for a new layout.
 */
package com.bralanor.pgwebview.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

// Resizes the activity's content view to the height of the visible display frame on every layout pass.
class AndroidBug5497Workaround(val activity: Activity) {
    var mChildOfContent: View? = null
    var usableHeightPrevious = 0
    var frameLayoutParams: FrameLayout.LayoutParams? = null

    fun possiblyResizeChildOfContent() {
        val usableHeightNow = computeUsableHeight()
        // The change check stops requestLayout from firing on every pass; each requestLayout leads
        // to another global layout callback.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams?.height = usableHeightNow
            mChildOfContent?.requestLayout()
            usableHeightPrevious = usableHeightNow
        }

    }

    fun  computeUsableHeight():Int {
        val r = Rect()
        mChildOfContent?.getWindowVisibleDisplayFrame(r)
        // For example, a frame with top 60 and bottom 1200 gives 1140. With no child the Rect
        // stays at zeros and the result is 0.
        return (r.bottom - r.top)
    }

    init {
        // The content view must be a FrameLayout that already holds a child, so setContentView has
        // to run before this.
        val content: FrameLayout = activity.findViewById<View>(
            android.R.id.content
        ) as FrameLayout
        mChildOfContent = content.getChildAt(0)
        mChildOfContent?.getViewTreeObserver()?.addOnGlobalLayoutListener(
            ViewTreeObserver.OnGlobalLayoutListener {
                possiblyResizeChildOfContent()
            })
        // The child's params must be FrameLayout.LayoutParams, or the cast throws during
        // construction.
        frameLayoutParams = mChildOfContent?.layoutParams as FrameLayout.LayoutParams
    }





    companion object {
        fun  assistActivity( activity: Activity) {
            // The instance is not stored; it stays reachable through the layout listener that
            // captures it.
            AndroidBug5497Workaround(activity)
        }

    }


}
