/*
 * Puts several payment gateways behind one request-based API. Each public method works on the
 * controller registered for one gateway name, or on all of them. It then reports a Single to the
 * communication interface under the caller's requestId and returns a Single too. Controllers live
 * in one map keyed by gateway name. The map is filled in init and entries are replaced by initSdk
 * and initWallet. A name with no entry makes the lookup null, and the method falls back to a
 * default result.
 */
package com.bralanor.pgpayment

import android.app.Activity
import android.util.Log
import com.bralanor.pgpayment.comm.external.CommunicationInterface
import com.bralanor.pgpayment.factory.PaymentControllerFactory
import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import com.bralanor.pgpayment.model.UpiAppResponse
import com.bralanor.pgpayment.model.UpiResponseDataModel
import com.bralanor.pgpayment.sdk.PaymentConfig
import com.bralanor.pgpayment.sdk.PaymentController
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleMap
import org.json.JSONException
import org.json.JSONObject

class PGPaymentManager(
    val activity: Activity,
    controllerName: String = "",
    val paymentConfig: PaymentConfig,
    private val communicationInterface: CommunicationInterface
) {
    companion object {
        private val TAG = PGPaymentManager::class.java.name
    }

    /**
     * Keys are case-sensitive and must match the gateway field of incoming models exactly, for
     * example "Razorpay".
     */
    private val controllerMap = HashMap<String, PaymentController>()

    init {
        controllerMap["Juspay"] =
            PaymentControllerFactory.create("Juspay", paymentConfig, activity)
        controllerMap["Phonepe"] =
            PaymentControllerFactory.create("Phonepe", paymentConfig, activity)
        controllerMap["Gocashfree"] =
            PaymentControllerFactory.create("Gocashfree", paymentConfig, activity)
        controllerMap["Razorpay"] =
            PaymentControllerFactory.create("Razorpay", paymentConfig, activity)
        controllerMap["PAYTMWALLETAD"] =
            PaymentControllerFactory.create("PAYTMWALLETAD", paymentConfig, activity)

    }

    fun getGatewayCapability(requestId: String): Single<String> {
        // Fixed list of the five gateways registered in init. It does not read controllerMap, so a
        // gateway added later through initSdk is not listed.
        val supportedGateways = "{\"val\":[\"Razorpay\", \"Gocashfree\", \"Juspay\" , \"Phonepe\", \"PAYTMWALLETAD\"]}"
        val single = Single.just(supportedGateways)
        communicationInterface.sendResponseEvent(requestId, SingleMap(single) { it as Any })
        return single
    }

    @Throws(JSONException::class)
    fun initiatePayment(requestId: String, initiatePaymentDataModel: InitiatePaymentDataModel): Single<JsonObject>? {
        val data =
            controllerMap[initiatePaymentDataModel.gateway]?.initiatePayment(initiatePaymentDataModel)
        // An unknown gateway sends an empty JSONObject as the response event but returns null to
        // the caller.
        communicationInterface.sendResponseEvent(requestId, data?.let { SingleMap(it) { result -> result as Any } } ?: Single.just(JSONObject()))
        return data
    }

    fun initSdk(requestId: String, gateway: String): Single<Boolean> {
        // Replaces any existing controller for this name with a fresh one before initialising it.
        // The reported result is true whatever initSdk does.
        controllerMap[gateway] = PaymentControllerFactory.create(gateway, paymentConfig, activity)
        val data = Single.just(true)
        controllerMap[gateway]?.initSdk()
        communicationInterface.sendResponseEvent(requestId, SingleMap(data) { it as Any })
        return data
    }

    fun initWallet(requestId: String): Single<Boolean> {
        controllerMap["PAYTMWALLETAD"] =
            PaymentControllerFactory.create("PAYTMWALLETAD", paymentConfig, activity)
        val data = Single.just(true)
        controllerMap["PAYTMWALLETAD"]?.initWalletSdk(null)
        communicationInterface.sendResponseEvent(requestId, SingleMap(data) { it as Any })
        return data
    }

    fun fetchSupportedUpiApps(requestId: String): Single<Boolean> {
        val data = Single.just(true)
        // Every registered controller is asked, not just one gateway.
        controllerMap.forEach {
            it.value.fetchSupportedUpiApps()
        }
        communicationInterface.sendResponseEvent(requestId, SingleMap(data) { it as Any })
        return data
    }

    fun getSupportedUpiApps(requestId: String, gateway: String): Single<UpiAppResponse> {
        val data = controllerMap[gateway]?.getSupportedUpiApps()
        // The app list is wrapped in UpiAppResponse. An unknown gateway yields an empty list in
        // both the event and the return value.
        communicationInterface.sendResponseEvent(requestId, data?.let { SingleMap(it) { apps -> UpiAppResponse(apps) as Any } }
            ?: Single.just(UpiAppResponse(emptyList())))
        return data?.let { SingleMap(it) { apps -> UpiAppResponse(apps) } } ?: Single.just(UpiAppResponse(emptyList()))
    }

    @Throws(JSONException::class)
    fun cancelPayment(requestId: String): Single<Boolean> {
        val data = Single.just(true)
        controllerMap.forEach {
            it.value.cancelPayment()
        }
        communicationInterface.sendResponseEvent(requestId, SingleMap(data) { it as Any })
        return data
    }

    @Throws(JSONException::class)
    fun handleUpiResult(requestId: String, upiResponseDataModel: UpiResponseDataModel) {
        // The raw response string must be valid JSON, or JSONException is thrown before any
        // controller sees it. An unknown gateway drops the result, and no response event is sent.
        val data = JSONObject(upiResponseDataModel.response)
        Log.d(TAG, "Send to controller: $data")
        controllerMap[upiResponseDataModel.gateway]?.handleUpiResponse(data)
    }


}
