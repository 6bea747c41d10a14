/*
 * Reuses the Cashfree UPI flow and replaces only its checkout steps. checkout hands the bundle to
 * PhonePe, then records PhonePe's transaction id and the order currency. It passes the outcome on
 * as Cashfree-style txStatus and txMsg. processPaymentRequest then builds the server request from
 * that record.
 */
package com.bralanor.pgpayment.sdk.phonepe

import android.app.Activity
import com.bralanor.pgpayment.model.BaseProcessPaymentRequest
import com.bralanor.pgpayment.model.PaymentData
import com.bralanor.pgpayment.model.cashfree.CFInitpayResponse
import com.bralanor.pgpayment.model.cashfree.CFProcessPaymentRequest
import com.bralanor.pgpayment.model.phonepe.PhonePeProcessPaymentRequest
import com.bralanor.pgpayment.sdk.PaymentConfig
import com.bralanor.pgpayment.sdk.cashfree.UpiCashfreeController
import com.phonepe.sdk.PhonePe
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * UPI payments through PhonePe's SDK, run through the payment API as Cashfree's are: initPay makes
 * the order, PhonePe pays it in the chosen UPI app, and processPayment gets a
 * PhonePeProcessPaymentRequest built from the order and PhonePe's answer.
 */
class UpiPhonePeController(activityWeakReference: WeakReference<Activity>, paymentConfig: PaymentConfig) :
    UpiCashfreeController(activityWeakReference, paymentConfig) {

    /**
     * Holds the last checkout's transaction id and currency; it is an empty builder until a
     * checkout answers.
     */
    private var transaction = PhonePeProcessPaymentRequest.Builder()

    /**
     * The UPI apps offered are the ones PhonePe lists for this activity.
     */
    override fun upiClients(activity: Activity?): Array<String> = PhonePe.getUpiApps(activity)

    override fun checkout(
        bundle: HashMap<String, String>,
        cashfreeInitPayResponse: CFInitpayResponse,
        paymentData: PaymentData
    ) {
        // The record is replaced before onCFCheckoutResponse runs, so a request built from it
        // carries this transaction's id. A bundle without "orderCurrency" leaves currency null.
        PhonePe.startTransaction(bundle, paymentData.upiApp) { answer ->
            transaction = PhonePeProcessPaymentRequest.Builder(transactionId = answer.transactionId, currency = bundle["orderCurrency"])
            onCFCheckoutResponse(JSONObject().put("txStatus", answer.status).put("txMsg", answer.message))
        }
    }

    /**
     * copy keeps PhonePe's fields and adds the order's. An orderAmount of "100" becomes 100, while
     * "100.50" or null becomes null.
     */
    override fun processPaymentRequest(checkoutResult: CFProcessPaymentRequest): BaseProcessPaymentRequest =
        transaction.copy(orderId = checkoutResult.orderId, typeId = checkoutResult.type_id, userId = checkoutResult.userId,
            amount = checkoutResult.orderAmount?.toIntOrNull(), source = checkoutResult.source).build()
}
