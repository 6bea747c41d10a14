/*
 * Keeps a window webview inside a fragment laid over the activity's content, so minimising and
 * maximising hide and show the whole fragment instead of moving or resizing the frame. The
 * parent's create builds the webview and frame and then calls attach, which hands both, with the
 * first URL, to the fragment before it is added. Each controller makes one fragment, and every
 * later call acts on it.
 */
package com.bralanor.pgwebview.controller

import androidx.fragment.app.FragmentActivity
import app.tasks.MixedTask
import com.bralanor.pgwebview.WebviewManagerCallbacks
import com.bralanor.pgwebview.enums.WebviewEventType
import com.bralanor.pgwebview.ui.OverlayMinMaxFragment

/**
 * A window webview held in an OverlayMinMaxFragment over the activity's screen: minimising hides
 * the fragment, maximising shows it again.
 */
class MinMaxWindowWebviewController(activity: FragmentActivity, managerCallbacks: WebviewManagerCallbacks) :
    WindowWebviewController(activity, managerCallbacks) {
    private val fragment = OverlayMinMaxFragment()
    private val fragmentManager = activity.supportFragmentManager

    /** The fragment loads the first page once its view is made. */
    override fun attach(url: String) {
        fragment.window = window
        fragment.webView = webView
        fragment.url = url
        activity.runOnUiThread(MixedTask(fragment, this, 0))
    }

    override fun detach() {
        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
    }

    override fun minimize(id: String, requestId: String) = activity.runOnUiThread {
        // commitNow applies the hide at once, so MINIMIZED goes out only after the fragment is
        // hidden; the parent's saved bounds are left as they were.
        fragmentManager.beginTransaction().hide(fragment).commitNowAllowingStateLoss()
        updateToClientEvent(webviewId, WebviewEventType.MINIMIZED, null, true)
    }

    override fun maximize(id: String, requestId: String) = activity.runOnUiThread {
        fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss()
        updateToClientEvent(webviewId, WebviewEventType.MAXIMIZED, null, true)
    }

    companion object {
        /** Adds the fragment over the activity's screen (MixedTask's kind 0). */
        @JvmStatic
        fun addFragmentOnUiThread(fragment: OverlayMinMaxFragment, controller: MinMaxWindowWebviewController) {
            controller.fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss()
        }
    }
}
