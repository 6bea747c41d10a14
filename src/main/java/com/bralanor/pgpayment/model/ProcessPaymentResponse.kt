package com.bralanor.pgpayment.model

/**
 * The payment server's answer to processPayment.
 */
class ProcessPaymentResponse(
    val errorCode: String? = null,
    val isSuccess: Boolean = false
)
