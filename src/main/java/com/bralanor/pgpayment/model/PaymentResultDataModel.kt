/*
 * Holds a payment outcome: order id, message, raw response and success flag.
 */
package com.bralanor.pgpayment.model

class PaymentResultDataModel(
    var orderId: String?,
    var message: String?,
    var paymentResponse: String?,
    var isSuccess: Boolean
)
