/*
 * Collects keyboard-state listeners and, from its init block, adds itself as a global-layout
 * listener on the given view's tree observer, so whoever creates it must later remove it.
 */
package com.bralanor.pgwebview.custom

import android.view.View
import android.view.ViewTreeObserver
import java.util.LinkedList

class SoftKeyboardStateWatcher(
    private val activityRootView: View,
    var isSoftKeyboardOpened: Boolean = false
) : ViewTreeObserver.OnGlobalLayoutListener {
    private val listeners: MutableList<SoftKeyboardStateListener>


    fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
        listeners.add(listener)
    }

    override fun onGlobalLayout() {

    }

    interface SoftKeyboardStateListener {

    }

    init {
        // A LinkedList keeps listeners in the order they were added.
        listeners = LinkedList<SoftKeyboardStateListener>()
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }
}
