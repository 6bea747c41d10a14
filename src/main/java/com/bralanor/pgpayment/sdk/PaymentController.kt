package com.bralanor.pgpayment.sdk

import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import com.bralanor.pgpayment.model.UpiAppEntity

import org.json.JSONException
import org.json.JSONObject

import tq.q_2

import com.google.gson.JsonObject

/*
* All the commons functions in each payment gateway be part of this interface
* */
interface PaymentController {

    fun initSdk(): q_2<Boolean>

    /*fetch supported UPI apps*/
    fun fetchSupportedUpiApps(): q_2<Boolean>

    fun getSupportedUpiApps(): q_2<List<UpiAppEntity>>

    fun initWalletSdk(walletName : String?): q_2<Boolean>

    @Throws(JSONException::class)
    fun initiatePayment(paymentData: InitiatePaymentDataModel): q_2<JsonObject>

    /**
     * Implementations must accept a null response.
     */
    fun handleUpiResponse(response: JSONObject?)

    @Throws(JSONException::class)
    fun cancelPayment() : q_2<Boolean>
}
