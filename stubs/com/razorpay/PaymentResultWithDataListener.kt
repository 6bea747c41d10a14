// Stand-in for Razorpay's checkout listener (of its custom checkout, not served here).
package com.razorpay

interface PaymentResultWithDataListener {
    fun onPaymentSuccess(paymentId: String, paymentData: PaymentData)

    fun onPaymentError(code: Int, description: String, paymentData: PaymentData)
}
