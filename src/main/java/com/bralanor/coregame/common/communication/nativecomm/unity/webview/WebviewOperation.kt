/*
 * A single call through which handlers act on a webview, passing the URL as a string.
 */
package com.bralanor.coregame.common.communication.nativecomm.unity.webview

/**
 * What the webview handlers can do to their webview: load a URL into it (a javascript: URL runs
 * a script in the page). Implementations take it to the webview's UI thread.
 */
interface WebviewOperation {
    fun loadUrlIntoWebview(url: String)
}
