/*
 * Carries the payment data string, gateway name and integer payment type.
 */
package com.bralanor.pgpayment.model

class InitiatePaymentDataModel(
    var paymentData: String,
    var gateway: String,
    var paymentType: Int
)
