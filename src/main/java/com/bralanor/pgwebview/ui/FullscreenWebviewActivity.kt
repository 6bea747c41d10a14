/*
 * Shows a full-screen webview whose page talks to the game through a BaseWebviewUtility interface.
 * onCreate builds the view, attaches the interface and only then loads the URL, so the first page
 * already sees it. onDestroy clears the shared id entry and destroys the webview.
 */
package com.bralanor.pgwebview.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.coregame.common.communication.nativecomm.unity.webview.WebviewOperation
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewUtility
import com.bralanor.pgwebview.custom.PGWebView

/**
 * The full-screen webview screen, which the game's side opens with the extras id and url. Its
 * page reaches the Unity webview handlers through BaseWebviewUtility (made here under the id, with
 * the game's screen below as the comm interface), and their answers load into the page here.
 */
class FullscreenWebviewActivity : AppCompatActivity(), WebviewOperation {
    lateinit var webView: PGWebView
    private var webviewId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webviewId = intent.getStringExtra("id").orEmpty()
        webView = PGWebView(this)
        setContentView(webView)
        // Picks the most recently stacked activity that implements ComplexLayerCommInterface; if
        // there is none, null is passed on.
        val gameScreen = KrakenApplication.activityStack.lastOrNull { it is ComplexLayerCommInterface } as ComplexLayerCommInterface?
        webView.addJavascriptInterface(BaseWebviewUtility(webviewId, gameScreen, this), BaseWebviewUtility.JS_INTERFACE_NAME)
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    /**
     * May be called from any thread, so the load is moved onto the UI thread.
     */
    override fun loadUrlIntoWebview(url: String) = runOnUiThread { webView.loadUrl(url) }

    override fun onDestroy() {
        // Removes the entry only while it still points at this screen, so a newer screen opened
        // under the same id keeps its own entry.
        if (BaseWebviewUtility.utilityWebviewIdMap[webviewId]?.webViewOperationHandler === this) {
            BaseWebviewUtility.utilityWebviewIdMap.remove(webviewId)
        }
        webView.destroy()
        super.onDestroy()
    }
}
