// Stand-in for Juspay HyperSDK's HyperServices (not served here). It keeps what the app sends
// (received) and answers a process request as when the payer leaves the payment: a show_loader
// event (no payload), then a process_result for the request's action and order with status
// "backpressed".
package `in`.juspay.services

import android.content.Context
import android.util.Log
import `in`.juspay.hypersdk.core.JuspayServices
import `in`.juspay.hypersdk.data.JuspayResponseHandler
import `in`.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter
import org.json.JSONObject

class HyperServices(private val context: Context) {
    private val juspayServices = JuspayServices()
    private var callback: HyperPaymentsCallbackAdapter? = null
    val received = mutableListOf<JSONObject>()

    fun initiate(payload: JSONObject, callback: HyperPaymentsCallbackAdapter) {
        received += payload
        this.callback = callback
    }

    fun process(payload: JSONObject) {
        received += payload
        val request = payload.optJSONObject("payload") ?: JSONObject()
        val result = JSONObject().put("action", request.optString("action")).put("orderId", request.optString("orderId"))
            .put("status", "backpressed")
        callback?.onEvent(JSONObject().put("event", "show_loader"), object : JuspayResponseHandler {})
        callback?.onEvent(
            JSONObject().put("event", "process_result").put("error", true).put("payload", result),
            object : JuspayResponseHandler {}
        )
    }

    fun terminate() {
        Log.d(TAG, "terminate")
        callback = null
    }

    companion object {
        private const val TAG = "HyperServices"

        /** The SDK fetches its assets ahead of a payment; here it logs what it would fetch for. */
        @JvmStatic
        fun preFetch(context: Context, payload: JSONObject) {
            Log.d(TAG, "preFetch :: ${payload.optString("service")} for ${payload.optJSONObject("payload")}")
        }
    }
}
