// Stand-in for Cashfree's UPI collect SDK (not served here), which sends a collect request to the
// payer's UPI id from a WebView and reports its outcome. No collect request can be sent from here,
// so every payment fails, with the order's id and amount from the parameters.
package com.cashfree.pg_sdk

import android.app.Activity
import android.webkit.WebView

class CFUPISDK(private val activity: Activity) {
    fun startPayment(webView: WebView?, params: Map<String, String>, result: CFPaymentResult) {
        result.onFailure(mutableMapOf(
            "txStatus" to "FAILED",
            "txMsg" to "Collect request to ${params["upi_vpa"]} could not be sent",
            "orderId" to params["orderId"].orEmpty(),
            "orderAmount" to params["orderAmount"].orEmpty()
        ))
    }
}
