// Stand-in for Juspay HyperSDK's services behind HyperServices (not served here): its screens'
// UI, whose WebViewClient is set through a private method, as the app's reflection expects.
package `in`.juspay.hypersdk.core

import android.webkit.WebViewClient

class JuspayServices {
    val dynamicUI = DynamicUI()

    class DynamicUI {
        private var webViewClient: WebViewClient? = null

        private fun setWebViewClient(client: WebViewClient) {
            webViewClient = client
        }
    }
}
