/*
 * Uses the controller's ready-made frame as its own view and loads the URL after that view is
 * created. The controller must set window, webView and url before adding the fragment.
 */
package com.bralanor.pgwebview.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.tasks.ReloadTask
import com.bralanor.pgwebview.custom.PGWebView

/**
 * Holds a min/max webview's frame over the activity's screen, so that hiding and showing the
 * fragment minimises and maximises it; url is loaded once the frame is laid out.
 */
class OverlayMinMaxFragment : Fragment() {
    var window: View? = null
    var webView: PGWebView? = null
    var url: String = ""

    /**
     * A null window gives the fragment no view, so onViewCreated never runs and no page loads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = window

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post(ReloadTask(this, url, 1))
    }

    companion object {
        /** Loads the page (ReloadTask's kind 1). */
        @JvmStatic
        fun loadUrl(fragment: OverlayMinMaxFragment, url: String) {
            // With no webView set, nothing loads.
            fragment.webView?.loadUrl(url)
        }
    }
}
