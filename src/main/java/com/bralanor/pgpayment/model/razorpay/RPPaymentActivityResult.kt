package com.bralanor.pgpayment.model.razorpay

/**
 * What RPPaymentActivity hands back, as JSON under KEY_RP_PAYMENT_RESULT.
 */
class RPPaymentActivityResult(
    val success: Boolean,
    val orderId: String?,
    val paymentId: String?,
    val signature: String?,
    val message: String?,
    val errorCode: String?,
    val data: String?
)
