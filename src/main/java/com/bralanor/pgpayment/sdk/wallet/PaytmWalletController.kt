package com.bralanor.pgpayment.sdk.wallet

import android.app.Activity
import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import com.bralanor.pgpayment.model.PaymentResultDataModel
import com.bralanor.pgpayment.model.UpiAppEntity
import com.bralanor.pgpayment.sdk.PaymentConfig
import com.bralanor.pgpayment.sdk.PaymentController
import com.bralanor.pgpayment.util.PaymentUtils
import com.google.gson.JsonObject
import com.paytm.wallet.PaytmWallet
import org.json.JSONObject
import tq.t_2
import java.lang.ref.WeakReference

/**
 * Payments from the payer's Paytm wallet through Paytm's wallet SDK, which initWalletSdk sets up
 * (the first payment does when it has not run): the payment data go to the wallet, and its answer
 * ends the payment.
 */
class PaytmWalletController(activityWeakReference: WeakReference<Activity>, paymentConfig: PaymentConfig) :
    PaymentController {

    private var wallet: PaytmWallet? = null

    override fun initSdk(): tq.q_2<Boolean> = tq.q_2.a(true)

    override fun fetchSupportedUpiApps(): tq.q_2<Boolean> = tq.q_2.a(true)

    /** The wallet pays with no UPI app. */
    override fun getSupportedUpiApps(): tq.q_2<List<UpiAppEntity>> = tq.q_2.a(emptyList())

    override fun initWalletSdk(walletName: String?): tq.q_2<Boolean> {
        wallet = PaytmWallet(walletName)
        return tq.q_2.a(true)
    }

    override fun initiatePayment(paymentData: InitiatePaymentDataModel): tq.q_2<JsonObject> = fr.a_2(t_2 { emitter ->
        if (wallet == null) initWalletSdk(null)
        wallet?.pay(JSONObject(paymentData.paymentData)) { answer ->
            emitter.a(PaymentUtils.covertPaymentResultToJsonObj(PaymentResultDataModel(null, answer.optString("message"),
                answer.toString(), answer.optBoolean("paid"))) ?: JsonObject())
        }
    })

    override fun handleUpiResponse(response: JSONObject?) {
    }

    /** The wallet answers each payment at once, so none is left to cancel. */
    override fun cancelPayment(): tq.q_2<Boolean> = tq.q_2.a(false)
}
