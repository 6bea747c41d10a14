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
import org.json.JSONObject
import tq.t_2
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

    override fun initSdk(): tq.q_2<Boolean> {
        val activity = activityWeakReference.get() ?: return tq.q_2.a(false)
        JuspayManager.initJuspay(activity.applicationContext, paymentConfig)
        return tq.q_2.a(true)
    }

    override fun fetchSupportedUpiApps(): tq.q_2<Boolean> = tq.q_2.a(true)

    /** The SDK offers the UPI apps itself. */
    override fun getSupportedUpiApps(): tq.q_2<List<UpiAppEntity>> = tq.q_2.a(emptyList())

    override fun initWalletSdk(walletName: String?): tq.q_2<Boolean> = tq.q_2.a(true)

    override fun initiatePayment(paymentData: InitiatePaymentDataModel): tq.q_2<JsonObject> = fr.a_2(t_2 { emitter ->
        if (JuspayManager.hyperServices == null) initSdk()
        val hyperServices = JuspayManager.hyperServices
        if (hyperServices == null) {
            emitter.a(toResult(PaymentResultDataModel(null, "Juspay is not initiated", null, false)))
            return@t_2
        }
        RxBusJuspay.getInstance().listenResult().filter { it.eventId == JuspayManager.PROCESS }.firstElement()
            .subscribe { result ->
                val status = result.jsonObject.optString("status")
                emitter.a(toResult(PaymentResultDataModel(result.jsonObject.optString("orderId"), status,
                    result.jsonObject.toString(), status == "charged")))
            }
        hyperServices.process(JSONObject().put("requestId", UUID.randomUUID().toString())
            .put(JuspayManager.SERVICE, "in.juspay.hyperapi").put(JuspayManager.PAYLOAD, JSONObject(paymentData.paymentData)))
    })

    override fun handleUpiResponse(response: JSONObject?) {
    }

    /** The SDK's screen is the user's to leave. */
    override fun cancelPayment(): tq.q_2<Boolean> = tq.q_2.a(false)

    private fun toResult(result: PaymentResultDataModel): JsonObject = PaymentUtils.covertPaymentResultToJsonObj(result) ?: JsonObject()
}
