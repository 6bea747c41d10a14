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
import fr.c_2
import org.json.JSONException
import org.json.JSONObject
import tq.q_2

class PGPaymentManager(
    val activity: Activity,
    controllerName: String = "",
    val paymentConfig: PaymentConfig,
    private val communicationInterface: CommunicationInterface
) {
    companion object {
        private val TAG = PGPaymentManager::class.java.name
    }

    private val controllerMap = HashMap<String, PaymentController>()

    /**
     * All five controllers are created up front. Keys are case-sensitive and must match the
     * gateway strings callers send.
     */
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

    fun getGatewayCapability(requestId: String): q_2<String> {
        // Callers pick gateways from this list, so it must stay in step with the keys in
        // controllerMap.
        val supportedGateways = "{\"val\":[\"Razorpay\", \"Gocashfree\", \"Juspay\" , \"Phonepe\", \"PAYTMWALLETAD\"]}"
        val single = q_2.a(supportedGateways)
        communicationInterface.sendResponseEvent(requestId, c_2(single) { it as Any })
        return single
    }

    @Throws(JSONException::class)
    fun initiatePayment(requestId: String, initiatePaymentDataModel: InitiatePaymentDataModel): q_2<JsonObject>? {
        val data =
            controllerMap[initiatePaymentDataModel.gateway]?.initiatePayment(initiatePaymentDataModel)
        // For an unknown gateway, a response with an empty JSONObject is still sent, but the
        // method returns null.
        communicationInterface.sendResponseEvent(requestId, data?.let { c_2(it) { result -> result as Any } } ?: q_2.a(JSONObject()))
        return data
    }

    fun initSdk(requestId: String, gateway: String): q_2<Boolean> {
        // Replaces any existing controller for this gateway with a fresh one. This also works for
        // names outside the initial five.
        controllerMap[gateway] = PaymentControllerFactory.create(gateway, paymentConfig, activity)
        val data = q_2.a(true)
        controllerMap[gateway]?.initSdk()
        communicationInterface.sendResponseEvent(requestId, c_2(data) { it as Any })
        return data
    }

    fun initWallet(requestId: String): q_2<Boolean> {
        controllerMap["PAYTMWALLETAD"] =
            PaymentControllerFactory.create("PAYTMWALLETAD", paymentConfig, activity)
        val data = q_2.a(true)
        // The wallet controller is rebuilt on each call, as in initSdk.
        controllerMap["PAYTMWALLETAD"]?.initWalletSdk(null)
        communicationInterface.sendResponseEvent(requestId, c_2(data) { it as Any })
        return data
    }

    fun fetchSupportedUpiApps(requestId: String): q_2<Boolean> {
        val data = q_2.a(true)
        // Every controller is asked, so the reply is the same true whatever the gateways do.
        controllerMap.forEach {
            it.value.fetchSupportedUpiApps()
        }
        communicationInterface.sendResponseEvent(requestId, c_2(data) { it as Any })
        return data
    }

    fun getSupportedUpiApps(requestId: String, gateway: String): q_2<UpiAppResponse> {
        val data = controllerMap[gateway]?.getSupportedUpiApps()
        // An unknown gateway yields an empty app list in both the event and the return value.
        communicationInterface.sendResponseEvent(requestId, data?.let { c_2(it) { apps -> UpiAppResponse(apps) as Any } }
            ?: q_2.a(UpiAppResponse(emptyList())))
        return data?.let { c_2(it) { apps -> UpiAppResponse(apps) } } ?: q_2.a(UpiAppResponse(emptyList()))
    }

    @Throws(JSONException::class)
    fun cancelPayment(requestId: String): q_2<Boolean> {
        val data = q_2.a(true)
        // The request names no gateway, so every controller gets the cancel.
        controllerMap.forEach {
            it.value.cancelPayment()
        }
        communicationInterface.sendResponseEvent(requestId, c_2(data) { it as Any })
        return data
    }

    @Throws(JSONException::class)
    fun handleUpiResult(uuid: String, upiResponseDataModel: UpiResponseDataModel) {
        // Throws JSONException on a malformed response. An unknown gateway drops the result, and
        // no response event is sent.
        val data = JSONObject(upiResponseDataModel.response)
        Log.d(TAG, "Send to controller: $data")
        controllerMap[upiResponseDataModel.gateway]?.handleUpiResponse(data)
    }


}
