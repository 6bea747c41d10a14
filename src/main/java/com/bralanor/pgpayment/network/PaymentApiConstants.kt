/*
 * Holds the JSON content type and two relative endpoint paths, without a leading slash, for
 * starting and processing payments.
 */
package com.bralanor.pgpayment.network

interface PaymentApiConstants {
    companion object {
        const val CONTENT_TYPE = "application/json"
        const val INIT_PAYMENT_URL = "api/fl/addCashApi/v1/initPayment"
        const val PROCESS_PAYMENT_URL = "api/fl/addCashApi/v1/processPayment"
    }
}
