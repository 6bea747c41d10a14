/*
 * Hosts a full-screen WebView whose page JavaScript talks back through a LudoWebInterface, built
 * with this activity as both context and callback. Both callbacks wrap the key and payload in a
 * NativeToJSHandlerModel and send it to the RN layer.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.model.payload.NativeToJSHandlerModel
import com.bralanor.dynamic_rn.rncore.reverie.rnbridge.RNCommunicationModule

import com.google.gson.Gson

/**
 * The Ludo game screen: a WebView that loads the page of the "url" extra, with LudoWebInterface
 * as its bridge (JavaScript name LudoInterface). The page's launch and exit messages go on to
 * the RN side as they came; an exit also brings the RN screen back.
 */
class LudoWebViewActvity : AppCompatActivity(), LudoCommunicateEventInterface {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(
            LudoWebInterface(this, this, SendBIEventUseCaseImpl(this)), "LudoInterface"
        )
        // Without a url extra nothing loads, and the screen stays blank and open.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }

    private fun sendToRN(key: String, payload: String) {
        val model = NativeToJSHandlerModel()
        model.key = key
        model.payload = payload
        RNCommunicationModule.sendInfoToRNLayer("NativeToJSHandler", Gson().toJson(model))
    }

    override fun onAppLaunched(key: String, payload: String) = sendToRN(key, payload)

    /**
     * The exit steps run on the UI thread because they start an activity and finish this one. The
     * RN message goes out before the screen is left.
     */
    override fun onExitCode(key: String, payload: String) = runOnUiThread {
        sendToRN(key, payload)
        // These flags bring an existing RN screen forward instead of stacking a new one.
        NativeUtil.launchRN(this, flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        finish()
    }
}
