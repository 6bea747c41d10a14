package com.bralanor.pgpayment.sdk

import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import com.bralanor.pgpayment.model.UpiAppEntity
import com.google.gson.JsonObject

import io.reactivex.Single

import org.json.JSONException
import org.json.JSONObject

/*
* All the commons functions in each payment gateway be part of this interface
* */
interface PaymentController {

    fun initSdk(): Single<Boolean>

    /*fetch supported UPI apps*/
    fun fetchSupportedUpiApps(): Single<Boolean>

    fun getSupportedUpiApps(): Single<List<UpiAppEntity>>

    fun initWalletSdk(walletName : String?): Single<Boolean>

    @Throws(JSONException::class)
    fun initiatePayment(paymentData: InitiatePaymentDataModel): Single<JsonObject>

    /**
     * Implementations must accept a null response.
     */
    fun handleUpiResponse(response: JSONObject?)

    @Throws(JSONException::class)
    fun cancelPayment() : Single<Boolean>
}
