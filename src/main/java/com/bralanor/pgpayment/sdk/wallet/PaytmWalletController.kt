/*
 * Adapts Paytm's wallet SDK to PaymentController. initWalletSdk makes the wallet object and keeps
 * it in a field. When none exists, initiatePayment makes one with no name, passes the payment data
 * to its pay call, and answers when the wallet's callback returns. The UPI operations answer at
 * once.
 */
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
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.internal.operators.single.SingleCreate
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Payments from the payer's Paytm wallet through Paytm's wallet SDK, which initWalletSdk sets up
 * (the first payment does when it has not run): the payment data go to the wallet, and its answer
 * ends the payment.
 */
class PaytmWalletController(activityWeakReference: WeakReference<Activity>, paymentConfig: PaymentConfig) :
    PaymentController {

    /**
     * Null until initWalletSdk runs; each later call replaces it.
     */
    private var wallet: PaytmWallet? = null

    override fun initSdk(): Single<Boolean> = Single.just(true)

    override fun fetchSupportedUpiApps(): Single<Boolean> = Single.just(true)

    /** The wallet pays with no UPI app. */
    override fun getSupportedUpiApps(): Single<List<UpiAppEntity>> = Single.just(emptyList())

    /**
     * A null name is what initiatePayment passes when it creates the wallet itself.
     */
    override fun initWalletSdk(walletName: String?): Single<Boolean> {
        wallet = PaytmWallet(walletName)
        return Single.just(true)
    }

    /**
     * Runs on subscription, and invalid JSON payment data throw here and fail the Single. If the
     * wallet never calls back, the Single never answers.
     */
    override fun initiatePayment(paymentData: InitiatePaymentDataModel): Single<JsonObject> = SingleCreate(SingleOnSubscribe { emitter ->
        if (wallet == null) initWalletSdk(null)
        // A "paid" that is missing or not a boolean reads as false; the whole answer goes on as
        // the payment response.
        wallet?.pay(JSONObject(paymentData.paymentData)) { answer ->
            emitter.onSuccess(PaymentUtils.covertPaymentResultToJsonObj(PaymentResultDataModel(null, answer.optString("message"),
                answer.toString(), answer.optBoolean("paid"))) ?: JsonObject())
        }
    })

    /**
     * Wallet answers come through pay's callback, so a UPI bundle is ignored.
     */
    override fun handleUpiResponse(response: JSONObject?) {
    }

    /** The wallet answers each payment at once, so none is left to cancel. */
    override fun cancelPayment(): Single<Boolean> = Single.just(false)
}
