package com.bralanor.pgpayment.model

/**
 * A UPI app as a gateway SDK lists it: its label and its package.
 */
data class SdkUpiApp(
    val appName: String,
    val packageName: String
)
