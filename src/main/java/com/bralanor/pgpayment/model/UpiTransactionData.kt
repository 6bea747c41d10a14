/*
 * Mutable holder for one payment's state. A new instance has every field null, false or zero until
 * the payment flow sets it.
 */
package com.bralanor.pgpayment.model

/**
 * The state of one payment in flight: what it was started with, the order the server made for it
 * and how it ended.
 */
class UpiTransactionData {
    var isCancelled: Boolean = false
    var orderId: String? = null
    var errorMessage: String? = null
    var response: String? = null
    var paymentType: Int = 0
    var paymentData: PaymentData? = null
    var paymentMode: String? = null
    var orderAmount: String? = null
}
