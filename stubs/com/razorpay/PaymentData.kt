// Stand-in for Razorpay's checkout outcome (of its custom checkout, not served here).
package com.razorpay

import org.json.JSONObject

class PaymentData(
    val orderId: String?,
    val paymentId: String?,
    val signature: String?,
    val data: JSONObject
)
