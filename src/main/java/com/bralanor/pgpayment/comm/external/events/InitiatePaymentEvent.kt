/*
 * Wraps a generic PGEvent as an InitiatePaymentEvent holding an InitiatePaymentDataModel parsed
 * from the event's payloadInfo JSON. It returns null when parsing fails.
 */
package com.bralanor.pgpayment.comm.external.events

import android.util.Log
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgpayment.model.InitiatePaymentDataModel
import json.JsonDataParser

class InitiatePaymentEvent(val initiatePaymentModel: InitiatePaymentDataModel) : PGEvent() {
    companion object {
        const val TAG = "InitiatePaymentEvent"

        fun parse(event: PGEvent): InitiatePaymentEvent? {
            try {
                val initiatePayment = JsonDataParser().fromJson(
                    InitiatePaymentDataModel::class.java,
                    event.payloadInfo
                ) as InitiatePaymentDataModel
                val initiatePaymentTask = InitiatePaymentEvent(initiatePayment)
                // clone is called on the new instance with the incoming event, after the payload
                // has already been set by the constructor.
                initiatePaymentTask.clone(event)
                return initiatePaymentTask
            } catch (e: Exception) {
                // Every exception type is caught, so malformed JSON or a failed cast yields null.
                Log.d(TAG, "Parsing error: $e")
                e.printStackTrace()
                return null
            }
        }
    }
}
