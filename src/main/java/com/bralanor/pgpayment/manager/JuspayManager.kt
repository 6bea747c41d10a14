/*
 * Holds one HyperServices instance for the process and drives it. initJuspay creates the instance,
 * builds an initiate request from PaymentConfig and starts the SDK, and terminateJuspayIfNeeded
 * ends it. Before initJuspay runs, hyperServices is null and terminateJuspayIfNeeded does nothing.
 * SDK events arrive in the callback registered at initiation. Process results for the handled
 * actions are wrapped as RxBusData with PROCESS and passed to handleResponse, which requests the
 * payment screen's exit through RxBusJuspay and then publishes the result. After initiation, the
 * SDK's WebView client is swapped by reflection on the main thread.
 */
package com.bralanor.pgpayment.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bralanor.pgpayment.comm.internal.RxBusData
import com.bralanor.pgpayment.comm.internal.RxBusJuspay
import com.bralanor.pgpayment.sdk.PaymentConfig
import `in`.juspay.hypersdk.core.JuspayServices
import `in`.juspay.hypersdk.data.JuspayResponseHandler
import `in`.juspay.hypersdk.mystique.DUIWebViewClient
import `in`.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter
import `in`.juspay.services.HyperServices
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException
import java.util.UUID

object JuspayManager {

    internal const val ACTION_JP_SAFE = "startJuspaySafe"
    internal const val ACTION_CARD = "cardTxn"
    internal const val ACTION_NB = "nbTxn"
    /**
     * Event ids carried in RxBusData; handleResponse sends the exit request only for PROCESS.
     */
    const val USER_CANCELLED = 4
    const val INITIATE = 1
    const val PROCESS = 2
    internal const val EXIT = 3
    /**
     * Shared by every method here and replaced on each initJuspay call; terminate does not clear
     * it.
     */
    var hyperServices: HyperServices? = null

    private fun initiateHyperSdk(payload: JSONObject) {
        hyperServices?.initiate(payload, object : HyperPaymentsCallbackAdapter() {
            @Throws(JSONException::class)
            override fun onEvent(jsonObject: JSONObject, handler: JuspayResponseHandler) {
                // A missing event becomes an empty string and matches no branch below; an event with
                // no payload, such as a loader event, has no action.
                val event = jsonObject.optString("event", "")
                val data = jsonObject.optJSONObject("payload")
                val action = data?.optString("action", "")
                jsonObject.optBoolean("error", false)

                Log.d("Acr", "response" + jsonObject.toString(2))
                try {
                    when (event) {
                        "show_loader" -> {}
                        "hide_loader" -> {}
                        "initiate_result" -> {}
                        "process_result" -> {
                            when (action) {
                                // Only these four actions reach handleResponse; any other
                                // process_result action is only logged. The inner payload object,
                                // not the outer event, becomes the RxBusData data.
                                ACTION_JP_SAFE, ACTION_NB, ACTION_CARD , "upiTxn" -> handleResponse(RxBusData(PROCESS, data))
                            }
                            Log.d("response", jsonObject.toString(2))
                        }

                    }


                } catch (e: JSONException) {
                    Log.d("Exception", "Exception in onEvent", e)
                }

            }
        })
        setWebviewClientViaReflection()

    }
    // Keeps the app alive when the WebView's renderer process dies
    class PGDUIWebviewClient: DUIWebViewClient() {
        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
            return true
        }
    }
    // Swaps the SDK's internal WebViewClient for PGDUIWebviewClient via reflection
    private fun setWebviewClientViaReflection() {
        // Posted to the main looper, so the reflective swap runs on the main thread after initiate
        // has been called.
        Handler(Looper.getMainLooper()).post(Runnable {
            try {
                val juspayServicesField = HyperServices::class.java.getDeclaredField("juspayServices")
                juspayServicesField.isAccessible = true
                // Reads the private juspayServices field from the current hyperServices instance,
                // then takes the dynamicUI object it holds.
                val juspayServices = juspayServicesField[hyperServices] as JuspayServices
                val dynamicUI = juspayServices.dynamicUI
                val setWebViewClientMethod = dynamicUI::class.java.getDeclaredMethod("setWebViewClient", WebViewClient::class.java)
                setWebViewClientMethod.isAccessible = true
                setWebViewClientMethod.invoke(dynamicUI, PGDUIWebviewClient())
            } catch (e: NoSuchFieldException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            }
        })
    }
    internal fun closeJuspayActivityIfNeeded() {
        // Only publishes an EXIT request with an empty object; the actual closing is left to
        // whatever subscribes to RxBusJuspay requests.
        RxBusJuspay.getInstance().publishRequest(RxBusData(EXIT, JSONObject()))
    }

    internal fun getInitiatePayload(applicationContext: Context, paymentConfig: PaymentConfig): JSONObject {
        val payload = JSONObject()
        try {
            // Each call gets its own random requestId.
            payload.put("requestId", UUID.randomUUID().toString())
            payload.put("service", "in.juspay.hyperapi")
            val innerPayload = JSONObject()
            innerPayload.put("action", "initiate")
            innerPayload.put("customerId", paymentConfig.userId)
            innerPayload.put(PACKAGE_NAME, applicationContext.packageName)
            // With no juspayConfig the value is null, and org.json put with a null value removes
            // the key, so the payload simply lacks it.
            innerPayload.put("merchantId", paymentConfig.juspayConfig?.merchantId)
            innerPayload.put("clientId", paymentConfig.juspayConfig?.clientId)
            innerPayload.put("environment", paymentConfig.juspayConfig?.environment)
            payload.put(PAYLOAD, innerPayload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return payload
    }

    const val MERCHANT_ID = "merchant_id"
    const val CLIENT_ID = "client_id"
    const val SERVICE = "service"
    const val PAYLOAD = "payload"
    const val PACKAGE_NAME = "package_name"
    const val ENV = "environment"
    internal fun handleResponse(rxBusData: RxBusData?) {
        // A null rxBusData skips the exit request but is still published as the result.
        if (rxBusData?.eventId == PROCESS) {
            closeJuspayActivityIfNeeded()
        }
        // For PROCESS, the exit request is published before this result.
        RxBusJuspay.getInstance().publishResult(rxBusData)
    }

    fun initJuspay(applicationContext: Context, paymentConfig: PaymentConfig) {
        // Each call builds a new instance and drops the reference to any earlier one without
        // terminating it.
        hyperServices = HyperServices(applicationContext)
        initiateHyperSdk(getInitiatePayload(applicationContext, paymentConfig))
    }

    fun terminateJuspayIfNeeded() {
        hyperServices?.terminate()
    }
}
