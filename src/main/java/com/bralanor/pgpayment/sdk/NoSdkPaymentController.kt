package com.bralanor.pgpayment.sdk

import android.app.Activity
import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import com.bralanor.pgpayment.model.PaymentResultDataModel
import com.bralanor.pgpayment.model.UpiAppEntity
import com.bralanor.pgpayment.util.PaymentUtils
import org.json.JSONObject
import zm.q_2
import java.lang.ref.WeakReference

/**
 * A gateway the app carries no SDK for (PhonePe, the Paytm wallet): it lists no UPI apps, and a
 * payment through it ends unpaid.
 */
open class NoSdkPaymentController(
    activityWeakReference: WeakReference<Activity>,
    paymentConfig: PaymentConfig
) : PaymentController {

    override fun initSdk(): tq.q_2<Boolean> = tq.q_2.a(true)

    override fun fetchSupportedUpiApps(): tq.q_2<Boolean> = tq.q_2.a(true)

    override fun getSupportedUpiApps(): tq.q_2<List<UpiAppEntity>> = tq.q_2.a(emptyList())

    override fun initWalletSdk(walletName: String?): tq.q_2<Boolean> = tq.q_2.a(true)

    override fun initiatePayment(paymentData: InitiatePaymentDataModel): tq.q_2<q_2> = tq.q_2.a(
        PaymentUtils.covertPaymentResultToJsonObj(
            PaymentResultDataModel(null, "${paymentData.gateway} is not available", null, false)
        ) ?: q_2()
    )

    override fun handleUpiResponse(response: JSONObject?) {
    }

    override fun cancelPayment(): tq.q_2<Boolean> = tq.q_2.a(false)
}
