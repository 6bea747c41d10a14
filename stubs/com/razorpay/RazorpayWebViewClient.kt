// Stand-in for the WebViewClient of Razorpay's custom checkout (not served here).
package com.razorpay

import android.webkit.WebViewClient

open class RazorpayWebViewClient(private val razorpay: Razorpay) : WebViewClient()
