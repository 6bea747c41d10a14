/*
 * Mutable request that is filled field by field, then written to JSON by Gson in PaymentApiImpl.
 */
package com.bralanor.pgpayment.model.cashfree

import com.bralanor.pgpayment.model.BaseProcessPaymentRequest

/**
 * The Cashfree checkout's outcome as the SDK reports it, completed with the order and user, sent
 * to processPayment.
 */
class CFProcessPaymentRequest : BaseProcessPaymentRequest() {
    var txStatus: String? = null
    var txMsg: String? = null
    /**
     * Gson uses field names as JSON keys, so type_id and widgetsource go out spelled exactly so;
     * renaming a field changes the body sent.
     */
    var type_id: String? = null
    var source: String? = null
    var widgetsource: String? = null
    var userId: String? = null
    var orderId: String? = null
    var orderAmount: String? = null
    var paymentMode: String? = null
}
