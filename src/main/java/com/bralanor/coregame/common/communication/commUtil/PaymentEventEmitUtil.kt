package com.bralanor.coregame.common.communication.commUtil

import android.os.Bundle

import com.bralanor.coregame.KrakenApplication
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent

import org.json.JSONObject

object PaymentEventEmitUtil {
    /**
     * Read once, when this object is first used.
     */
    val eventBus = KrakenApplication.eventBus

    /**
     * Builds the `UPI_RESPONSE_BUNDLE` payment event carrying the gateway and the UPI result.
     */
    private fun generateUPIResponseEvent(upiResult: JSONObject, gateway: String): PGEvent {
        val eventInfo = EventInfo("UPI_RESPONSE_BUNDLE", "payment")
        val payload = JSONObject().apply {
            put("gateway", gateway)
            // The result is nested as a JSON string, not an object, so receivers parse it twice.
            put("response", upiResult.toString())
        }
        return PGEvent(eventInfo, payload.toString())
    }

    /**
     * Posts an `UPI_RESPONSE_BUNDLE` event on the event bus.
     */
    fun broadcastPaymentResponse(upiResult: JSONObject, gateway: String) {
        eventBus.postEvent(generateUPIResponseEvent(upiResult, gateway))
    }

    /**
     * Copies every entry of the bundle into a JSONObject
     */
    fun paymentJsonFromBundle(bundle: Bundle?): JSONObject {
        // A null bundle gives an empty JSONObject.
        val keys = bundle?.keySet()

        return JSONObject().apply {
            keys?.forEach { key ->
                put(key, bundle?.get(key))
            }
        }
    }
}
