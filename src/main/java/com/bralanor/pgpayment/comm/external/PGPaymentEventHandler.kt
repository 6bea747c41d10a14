/*
 * Bridges bus requests and the payment manager. convert parses the payloads of four event names
 * into typed events, and onPaymentRequest dispatches each request to the cached manager after
 * storing the caller's callback under a fresh request id. The manager hands back its answer
 * through sendResponseEvent with that id. It must do so while its method is still running, because
 * the callback is removed as soon as the call returns; the Single it passes may still finish
 * later. Both paths share the callbacks map and the one cached manager.
 */
package com.bralanor.pgpayment.comm.external

import android.app.Activity
import android.util.Log
import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.bralanor.pgpayment.PGPaymentManager
import com.bralanor.pgpayment.comm.external.events.InitSdkEvent
import com.bralanor.pgpayment.comm.external.events.InitiatePaymentEvent
import com.bralanor.pgpayment.comm.external.events.ReturnUpiAppsEvent
import com.bralanor.pgpayment.comm.external.events.UpiResponseBundleEvent
import com.google.gson.JsonElement
import eventbus.RequestHandler
import io.reactivex.Single
import json.JsonDataParser
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The payment module on the bus (type "payment"). Each request, named by its event name, becomes
 * a PGPaymentManager call, and the manager's answer goes to the request's callback as
 * PGEvent(callback, answer as JSON). The manager works on an activity, so it is made by
 * createManager at the first request and again when the activity it has is no longer the one
 * createManager gives; while there is none, requests are dropped.
 */
class PGPaymentEventHandler(
    private val pgEventBus: PGEventBus,
    private val currentActivity: () -> Activity?,
    private val createManager: (Activity, CommunicationInterface) -> PGPaymentManager
) : PGModuleInterface, CommunicationInterface {

    /**
     * Reused across requests until its activity is finishing or destroyed; null before the first
     * request that found an activity.
     */
    private var paymentManager: PGPaymentManager? = null
    /**
     * Maps a request id to the caller's callback. An entry lives only from the start of a manager
     * call until that call returns or sendResponseEvent takes it.
     */
    private val callbacks = ConcurrentHashMap<String, EventInfo>()

    init {
        // The fields above are initialized first, in declaration order, so the handler is complete
        // when it is handed to the bus.
        pgEventBus.register(this)
    }

    override fun getType(): String = TYPE

    /**
     * The four names below carry no payload and pass through unchanged, for onPaymentRequest to
     * match by name; any other name yields null.
     */
    override fun convert(pgEvent: PGEvent): PGEvent? = when (pgEvent.eventData.name) {
        INIT_SDK -> InitSdkEvent.parse(pgEvent)
        INITIATE_PAYMENT -> InitiatePaymentEvent.parse(pgEvent)
        RETURN_UPI_APPS -> ReturnUpiAppsEvent.parse(pgEvent)
        UPI_RESPONSE_BUNDLE -> UpiResponseBundleEvent.parse(pgEvent)
        GET_GATEWAY_CAPABILITY, INIT_WALLET, FETCH_SUPPORTED_UPI_APPS, CANCEL_PAYMENT -> pgEvent
        else -> null
    }

    /**
     * No request is answered synchronously; answers go through sendResponseEvent.
     */
    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

    @RequestHandler
    fun onPaymentRequest(request: PGEvent) {
        // With no activity the request is dropped before a callback is stored, so the caller never
        // hears back.
        val activity = currentActivity()
        if (activity == null) {
            Log.e(TAG, "onPaymentRequest :: no activity for ${request.eventData.name}")
            return
        }
        // The manager (with a payment under way) stays while its screen lives: a payment screen
        // in front, such as the checkout, must not replace it.
        val manager = paymentManager?.takeIf { !it.activity.isFinishing && !it.activity.isDestroyed }
            ?: createManager(activity, this).also { paymentManager = it }
        // A fresh id per request keeps two requests of the same name that are in flight together
        // on separate callbacks.
        val requestId = UUID.randomUUID().toString()
        // A request without callbackData still runs; its answer is simply not posted.
        request.callbackData?.let { callbacks[requestId] = it }
        // The manager must call sendResponseEvent before its method returns. After that, the
        // finally below has removed the callback and the answer is dropped.
        try {
            when (request) {
                is InitSdkEvent -> manager.initSdk(requestId, request.initSdkPayload.gateway)
                is InitiatePaymentEvent -> manager.initiatePayment(requestId, request.initiatePaymentModel)
                is ReturnUpiAppsEvent -> manager.getSupportedUpiApps(requestId, request.returnUpiAppPayload.gateway)
                is UpiResponseBundleEvent -> manager.handleUpiResult(requestId, request.upiResponseDataModel)
                else -> when (request.eventData.name) {
                    // A plain event whose name is none of these four does nothing.
                    GET_GATEWAY_CAPABILITY -> manager.getGatewayCapability(requestId)
                    INIT_WALLET -> manager.initWallet(requestId)
                    FETCH_SUPPORTED_UPI_APPS -> manager.fetchSupportedUpiApps(requestId)
                    CANCEL_PAYMENT -> manager.cancelPayment(requestId)
                }
            }
        } finally {
            // A request that gets no answer (a UPI bundle, a failed call) leaves no callback.
            callbacks.remove(requestId)
        }
    }

    /**
     * Subscribes to the answer, which starts its work, and posts it to the request's callback.
     */
    override fun sendResponseEvent(requestId: String, response: Single<Any>) {
        // Taken out now, so the subscription still holds it after the entry is gone. A second call
        // with the same id finds no entry and posts nothing.
        val callback = callbacks.remove(requestId)
        // A failed answer is only logged; the caller gets no event for it.
        response.subscribe({ answer ->
            if (callback != null) pgEventBus.postEvent(PGEvent(callback, toJson(answer)))
        }, { error -> Log.e(TAG, "sendResponseEvent :: $requestId failed", error) })
    }

    /**
     * A String is sent as is, JSON trees as their text, and anything else through JsonDataParser;
     * a JsonObject {"isSuccess":true} goes out as exactly that text.
     */
    private fun toJson(answer: Any): String = when (answer) {
        is String -> answer
        is JSONObject, is JsonElement -> answer.toString()
        else -> JsonDataParser().toJson(answer)
    }

    companion object {
        /**
         * The bus type and the exact event names matched in convert and onPaymentRequest.
         */
        const val TYPE = "payment"
        const val INIT_SDK = "INIT_SDK"
        const val INITIATE_PAYMENT = "INITIATE_PAYMENT"
        const val RETURN_UPI_APPS = "RETURN_UPI_APPS"
        const val UPI_RESPONSE_BUNDLE = "UPI_RESPONSE_BUNDLE"
        const val GET_GATEWAY_CAPABILITY = "GET_GATEWAY_CAPABILITY"
        const val INIT_WALLET = "INIT_WALLET"
        const val FETCH_SUPPORTED_UPI_APPS = "FETCH_SUPPORTED_UPI_APPS"
        const val CANCEL_PAYMENT = "CANCEL_PAYMENT"
        private const val TAG = "PGPaymentEventHandler"
    }
}
