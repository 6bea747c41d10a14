/*
 * Starts the slide_up animation on a view once the view is visible.
 */
package com.bralanor.coregame.common.utility.animation

import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import com.bralanor.coregame.R

object AnimationUtility {
    /** Shows the view and slides it up into place, the reverse of R.anim.slide_down. */
    fun slideUp(view: View, activity: Activity) {
        // Visibility is set first because a GONE or INVISIBLE view would run the animation without
        // drawing it.
        view.visibility = View.VISIBLE
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up))
    }
}
