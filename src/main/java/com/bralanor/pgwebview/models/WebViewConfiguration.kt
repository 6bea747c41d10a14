package com.bralanor.pgwebview.models

/**
 * The settings PGWebView applies. Every field has a default, so a partial configuration from a
 * client keeps the defaults of the fields it leaves out.
 */
data class WebViewConfiguration(
    val customUserAgent: String? = null,
    val domStorageEnabled: Boolean = true,
    val javaScriptEnabled: Boolean = true,
    val allowFileAccess: Boolean = true,
    val builtInZoomControls: Boolean = false,
    val displayZoomControls: Boolean = false,
    val mediaPlaybackRequiresUserGesture: Boolean = true,
    val isVerticalScrollBarEnabled: Boolean = true,
    val isHorizontalScrollBarEnabled: Boolean = true,
    val isFocusable: Boolean = true,
    val isFocusableInTouchMode: Boolean = true,
    val setSupportZoom: Boolean = true,
    val isDebuggable: Boolean = false,
    val enableKeyboardTouchListener: Boolean = false
)
