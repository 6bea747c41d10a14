package com.bralanor.pgpayment.network

import com.bralanor.pgpayment.model.BaseProcessPaymentRequest
import com.bralanor.pgpayment.model.cashfree.CFInitpayResponse
import com.google.gson.JsonElement
import io.reactivex.Observable

/**
 * The payment server's API. initiationPoint and journeyId go as the X-FT-Initiation-Point and
 * X-FT-Initiation-UUID headers of the caller's payment data.
 */
interface PaymentNetworkInterface {

    /** Asks the server for a Cashfree order for these payment data (JSON). */
    fun initPayCF(
        initiationPoint: String?,
        journeyId: String?,
        paymentData: String,
        userAgent: String?
    ): Observable<CFInitpayResponse>

    /** Reports the checkout's outcome (the gateway's request); the answer is the server's JSON. */
    fun processPaymentCF(
        initiationPoint: String?,
        journeyId: String?,
        addCashSource: String?,
        processPaymentRequest: BaseProcessPaymentRequest
    ): Observable<JsonElement>
}
