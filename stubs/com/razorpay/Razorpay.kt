// Stand-in for Razorpay's custom checkout (com.razorpay.Razorpay; the served standard-core has no
// such class, and the custom checkout is not served here). No payment can be made from here, so a
// submitted checkout answers, after the call, as when the payer leaves it: cancelled.
package com.razorpay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject

class Razorpay(private val activity: Activity, private val merchantKey: String?) {
    private var webView: WebView? = null

    fun setWebView(webView: WebView) {
        this.webView = webView
    }

    fun setWebviewClient(client: WebViewClient) {
        webView?.webViewClient = client
    }

    fun submit(options: JSONObject?, listener: PaymentResultWithDataListener) {
        val error = JSONObject().put("code", "BAD_REQUEST_ERROR").put("description", "Payment cancelled")
        val paymentData = PaymentData().apply {
            setOrderId(options?.optString("order_id"))
            setData(JSONObject().put("error", error))
        }
        Handler(activity.mainLooper).post { listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled", paymentData) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    companion object {
        const val PAYMENT_CANCELED = 0
    }
}
