/*
 * Holds the merchant id, client id and environment strings used as Juspay settings.
 */
package com.bralanor.pgpayment.sdk.juspay

data class JuspayConfig(
    val merchantId : String,
    val clientId : String,
    val environment: String
)
