// Stand-in: React Native's ViewGroupManager (the React Native runtime cannot run here): the z-index
// that a view's zIndex prop sets, kept per view for the drawing order.
package com.facebook.react.uimanager

import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

abstract class ViewGroupManager<T : ViewGroup> {
    companion object {
        private val zIndexes = WeakHashMap<View, Int>()

        @JvmStatic
        fun setViewZIndex(view: View, zIndex: Int) {
            zIndexes[view] = zIndex
        }

        @JvmStatic
        fun getViewZIndex(view: View): Int? = zIndexes[view]
    }
}
