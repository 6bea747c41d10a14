/*
 * Extends WebView to apply a WebViewConfiguration, send a fixed header map with every
 * non-javascript URL, and optionally install a touch handler and keyboard watcher. Each
 * constructor runs configureWebView with the default configuration, and setupWebviewConfiguration
 * swaps in another and runs it again, rebuilding the headers. On attach the parent becomes
 * webViewLayout and a posted task installs the handler and watcher when
 * enableKeyboardTouchListener is set. Detach removes the watcher from the view tree observer.
 */
package com.bralanor.pgwebview.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.bralanor.pgwebview.models.WebViewConfiguration

open class PGWebView : WebView {
    protected var webViewLayout: ViewGroup? = null
    /**
     * Sent with each non-javascript loadUrl; setWebViewHeaders replaces the whole map on every
     * configureWebView call.
     */
    private var headers: MutableMap<String, String> = HashMap()
    var webviewConfiguration = WebViewConfiguration()
    private var keyboardWatcher: SoftKeyboardStateWatcher? = null

    constructor(context: Context?) : super(context!!) {
        configureWebView()
    }

    constructor(context: Context, view: View?) : super(context) {
        Log.i("RCWebView", "constructor of RCWebView")
        configureWebView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        configureWebView()
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context!!, attrs, defStyle) {
        configureWebView()
    }

    private fun setHeaders(headers: MutableMap<String, String>) {
        this.headers = headers
    }

    /**
     * Needs webViewLayout from onAttachedToWindow; if it is null the !! throws into the catch and
     * neither the touch listener nor the watcher is installed.
     */
    fun addSoftKeyBoardWatcher() {
        try {
            val softKeyboardStateHandler = PGSoftKeyboardStateHandler(
                this,
                webViewLayout!!
            )
            setOnTouchListener(softKeyboardStateHandler)
            // The watcher registers itself with this view's tree observer when built; keeping it
            // in the field lets onDetachedFromWindow remove it.
            SoftKeyboardStateWatcher(this).also { keyboardWatcher = it }.addSoftKeyboardStateListener(
                softKeyboardStateHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * WebView Configuration
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView() {
        settings.userAgentString = webviewConfiguration.customUserAgent
        requestFocus(View.FOCUS_DOWN)
        settings.apply {
            domStorageEnabled = webviewConfiguration.domStorageEnabled
            javaScriptEnabled = webviewConfiguration.javaScriptEnabled
            cacheMode = WebSettings.LOAD_DEFAULT
            allowFileAccess = webviewConfiguration.allowFileAccess
            builtInZoomControls = webviewConfiguration.builtInZoomControls
            displayZoomControls = webviewConfiguration.displayZoomControls
            mediaPlaybackRequiresUserGesture =
                webviewConfiguration.mediaPlaybackRequiresUserGesture
        }
        isVerticalScrollBarEnabled = webviewConfiguration.isVerticalScrollBarEnabled
        isHorizontalScrollBarEnabled = webviewConfiguration.isHorizontalScrollBarEnabled
        isFocusable = webviewConfiguration.isFocusable
        isFocusableInTouchMode = webviewConfiguration.isFocusableInTouchMode
        settings.loadsImagesAutomatically = true
        settings.setSupportZoom(webviewConfiguration.setSupportZoom)
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        handleSecurityVulnerability()
        // Content debugging is a static, process-wide switch that is only turned on here, so a
        // later configuration with isDebuggable false leaves it on.
        if (webviewConfiguration.isDebuggable) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        setWebViewHeaders()
    }

    fun handleSecurityVulnerability() {

    }

    /**
     * Example: loading an https URL sends the cs_avail header, while a javascript: URL runs
     * without headers.
     */
    override fun loadUrl(url: String) {
        if (url.startsWith("javascript:")) {
            super.loadUrl(url)
        } else {
            super.loadUrl(url, headers)
        }
    }

    override fun onCheckIsTextEditor(): Boolean {
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast sits outside the try, so a null or non-ViewGroup parent throws from this
        // method.
        webViewLayout = parent as ViewGroup
        // Posting defers watcher setup to a later pass of the UI thread's queue, after attachment
        // has finished.
        post {
            try {
                if (webviewConfiguration.enableKeyboardTouchListener) {
                    Log.i("PGWebView","Adding keyboardListener")
                    addSoftKeyBoardWatcher()
                } else {
                    Log.i("PGWebview", "Not attaching Keyboard listener")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // The watcher added on attach goes on detach, so a view attached again has only one.
    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(keyboardWatcher)
        super.onDetachedFromWindow()
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Replaces the headers sent with non-javascript URLs
     */
    fun setWebViewHeaders() {
        // A fresh map each time, so any earlier entries are dropped and the map holds just this
        // one key.
        setHeaders(HashMap())
        headers["cs_avail"] = "0"
    }

    fun setupWebviewConfiguration(configuration: WebViewConfiguration) {
        Log.i("PGWebView", "Setting Webview configuration ")
        this.webviewConfiguration = configuration
        configureWebView()
    }

}
