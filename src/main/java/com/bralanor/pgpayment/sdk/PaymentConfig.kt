/*
 * Groups payment settings: user and source values, request headers, a base URL and Juspay settings
 * that may be null.
 */
package com.bralanor.pgpayment.sdk

import com.bralanor.pgpayment.sdk.juspay.JuspayConfig

import java.util.HashMap

data class PaymentConfig(
    val userId: String,
    val sourceSuffix :String,
    val headerMap : HashMap<String,String>,
    val baseUrl : String,
    val juspayConfig: JuspayConfig?
)
