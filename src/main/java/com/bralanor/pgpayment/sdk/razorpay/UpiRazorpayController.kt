/*
 * Adapts Razorpay's checkout screen to PaymentController. initiatePayment parses the payment data,
 * keeps the Single's emitter and starts RPPaymentActivity. The payment stays open until
 * handleUpiResponse receives the screen's result and answers that emitter. Only one payment waits
 * at a time, and the other operations answer at once.
 */
package com.bralanor.pgpayment.sdk.razorpay

import android.app.Activity
import android.content.Intent
import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import com.bralanor.pgpayment.model.PaymentResultDataModel
import com.bralanor.pgpayment.model.UpiAppEntity
import com.bralanor.pgpayment.model.razorpay.RPPaymentActivityResult
import com.bralanor.pgpayment.sdk.PaymentConfig
import com.bralanor.pgpayment.sdk.PaymentController
import com.bralanor.pgpayment.util.PaymentUtils
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.internal.operators.single.SingleCreate
import json.JsonDataParser
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Razorpay checkout runs in RPPaymentActivity, started for its REQUEST_CODE with the payment data
 * as the checkout options, whose "key" is the merchant key. The host screen hands the screen's
 * result on as the UPI response bundle (PaymentEventEmitUtil), and its KEY_RP_PAYMENT_RESULT ends
 * the payment.
 */
class UpiRazorpayController(
    private val activityWeakReference: WeakReference<Activity>,
    paymentConfig: PaymentConfig
) : PaymentController {

    /**
     * Emitter of the payment waiting on the checkout screen; null means none waits, and a new
     * initiatePayment replaces it.
     */
    private var resultEmitter: SingleEmitter<JsonObject>? = null

    override fun initSdk(): Single<Boolean> = Single.just(true)

    override fun fetchSupportedUpiApps(): Single<Boolean> = Single.just(true)

    /** Checkout offers the UPI apps itself. */
    override fun getSupportedUpiApps(): Single<List<UpiAppEntity>> = Single.just(emptyList())

    override fun initWalletSdk(walletName: String?): Single<Boolean> = Single.just(true)

    /**
     * Runs on subscription.
     */
    override fun initiatePayment(paymentData: InitiatePaymentDataModel): Single<JsonObject> = SingleCreate(SingleOnSubscribe { emitter ->
        val activity = activityWeakReference.get()
        // Invalid JSON becomes null here, so bad data give an unsuccessful result, not an error.
        val checkoutData = try {
            JSONObject(paymentData.paymentData)
        } catch (e: JSONException) {
            null
        }
        if (activity == null || checkoutData == null) {
            emitter.onSuccess(toResult(RPPaymentActivityResult(false, null, null, null, "Checkout could not start", null, null)))
        } else {
            // Stored before the screen starts, so the screen's result can find it.
            resultEmitter = emitter
            // "key" reads as "" when absent; the screen gets the whole payment data as well as the
            // key.
            activity.startActivityForResult(
                Intent(activity, RPPaymentActivity::class.java)
                    .putExtra("KEY_MERCHANT_KEY", checkoutData.optString("key"))
                    .putExtra("KEY_CHECKOUT_DATA", paymentData.paymentData),
                RPPaymentActivity.REQUEST_CODE
            )
        }
    })

    override fun handleUpiResponse(response: JSONObject?) {
        // A missing or empty result leaves the payment waiting.
        val result = response?.optString("KEY_RP_PAYMENT_RESULT")?.takeIf { it.isNotEmpty() } ?: return
        // With no payment waiting the response is ignored, so a repeated result answers only once.
        val emitter = resultEmitter ?: return
        // Cleared before answering, so the same emitter is never answered twice.
        resultEmitter = null
        // The result JSON is parsed with JsonDataParser into RPPaymentActivityResult before
        // conversion.
        emitter.onSuccess(toResult(JsonDataParser().fromJson(RPPaymentActivityResult::class.java, result) as RPPaymentActivityResult))
    }

    /** The checkout screen is the user's to leave. */
    override fun cancelPayment(): Single<Boolean> = Single.just(false)

    /**
     * Only orderId, message, data and success reach the caller; paymentId, signature and errorCode
     * are not passed on.
     */
    private fun toResult(result: RPPaymentActivityResult): JsonObject = PaymentUtils.covertPaymentResultToJsonObj(
        PaymentResultDataModel(result.orderId, result.message, result.data, result.success)
    ) ?: JsonObject()
}
