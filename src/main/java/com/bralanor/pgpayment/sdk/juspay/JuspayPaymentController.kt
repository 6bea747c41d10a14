/*
 * Adapts Juspay's SDK to PaymentController. initSdk has JuspayManager set up its shared
 * hyperServices from the application context. initiatePayment starts a process call on it and
 * waits for JuspayManager's PROCESS result on RxBusJuspay. Listing UPI apps, wallet setup and
 * cancelling answer at once without touching the SDK.
 */
package com.bralanor.pgpayment.sdk.juspay

import android.app.Activity
import com.bralanor.pgpayment.comm.internal.RxBusJuspay
import com.bralanor.pgpayment.manager.JuspayManager
import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import com.bralanor.pgpayment.model.PaymentResultDataModel
import com.bralanor.pgpayment.model.UpiAppEntity
import com.bralanor.pgpayment.sdk.PaymentConfig
import com.bralanor.pgpayment.sdk.PaymentController
import com.bralanor.pgpayment.util.PaymentUtils
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.internal.operators.single.SingleCreate
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Payments through Juspay's SDK, which JuspayManager initiates: the payment data are the process
 * payload, and the PROCESS result JuspayManager publishes on RxBusJuspay ends the payment (paid
 * when its status is "charged").
 */
open class JuspayPaymentController(
    private val activityWeakReference: WeakReference<Activity>,
    private val paymentConfig: PaymentConfig
) : PaymentController {

    /**
     * False when the activity has been collected; otherwise setup runs at once and true is
     * returned.
     */
    override fun initSdk(): Single<Boolean> {
        val activity = activityWeakReference.get() ?: return Single.just(false)
        JuspayManager.initJuspay(activity.applicationContext, paymentConfig)
        return Single.just(true)
    }

    override fun fetchSupportedUpiApps(): Single<Boolean> = Single.just(true)

    /** The SDK offers the UPI apps itself. */
    override fun getSupportedUpiApps(): Single<List<UpiAppEntity>> = Single.just(emptyList())

    override fun initWalletSdk(walletName: String?): Single<Boolean> = Single.just(true)

    /**
     * Work starts on subscription. An invalid JSON payload throws inside, and the Single fails
     * with that error.
     */
    override fun initiatePayment(paymentData: InitiatePaymentDataModel): Single<JsonObject> = SingleCreate(SingleOnSubscribe { emitter ->
        if (JuspayManager.hyperServices == null) initSdk()
        val hyperServices = JuspayManager.hyperServices
        // If it is still unset (activity gone or setup failed), the answer is an unsuccessful
        // result rather than an error.
        if (hyperServices == null) {
            emitter.onSuccess(toResult(PaymentResultDataModel(null, "Juspay is not initiated", null, false)))
            return@SingleOnSubscribe
        }
        // Subscribed before process is called, so a result published during process is not missed;
        // firstElement takes one PROCESS event and stops listening.
        RxBusJuspay.getInstance().listenResult().filter { it.eventId == JuspayManager.PROCESS }.firstElement()
            .subscribe { result ->
                val status = result.jsonObject.optString("status")
                // Success needs status to be exactly "charged", so "CHARGED" gives false. An
                // absent orderId or status reads as "".
                emitter.onSuccess(toResult(PaymentResultDataModel(result.jsonObject.optString("orderId"), status,
                    result.jsonObject.toString(), status == "charged")))
            }
        // Each process call gets a new random requestId.
        hyperServices.process(JSONObject().put("requestId", UUID.randomUUID().toString())
            .put(JuspayManager.SERVICE, "in.juspay.hyperapi").put(JuspayManager.PAYLOAD, JSONObject(paymentData.paymentData)))
    })

    /**
     * Juspay results come over RxBusJuspay, so a UPI bundle has nothing to do here.
     */
    override fun handleUpiResponse(response: JSONObject?) {
    }

    /** The SDK's screen is the user's to leave. */
    override fun cancelPayment(): Single<Boolean> = Single.just(false)

    /**
     * Falls back to an empty object when the result does not convert to a JSON object.
     */
    private fun toResult(result: PaymentResultDataModel): JsonObject = PaymentUtils.covertPaymentResultToJsonObj(result) ?: JsonObject()
}
