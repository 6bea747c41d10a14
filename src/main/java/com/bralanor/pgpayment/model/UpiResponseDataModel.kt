/*
 * Pairs a UPI response string with the gateway that produced it.
 */
package com.bralanor.pgpayment.model

class UpiResponseDataModel(
    var response: String,
    var gateway: String,
)
