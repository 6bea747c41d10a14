// Stand-in for the WebViewClient of Juspay HyperSDK's screens (not served here).
package `in`.juspay.hypersdk.mystique

import android.webkit.WebViewClient

open class DUIWebViewClient : WebViewClient()
