/*
 * Parses a generic PGEvent's payloadInfo JSON into an UpiResponseDataModel and wraps it in an
 * UpiResponseBundleEvent. It returns null instead of throwing when parsing or the cast fails.
 */
package com.bralanor.pgpayment.comm.external.events

import android.util.Log
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgpayment.model.UpiResponseDataModel
import json.JsonDataParser

class UpiResponseBundleEvent(val upiResponseDataModel: UpiResponseDataModel) : PGEvent() {
    companion object {
        const val TAG = "UpiResponseBundleEvent"

        fun parse(event: PGEvent): UpiResponseBundleEvent? {
            try {
                // Logs the raw payloadInfo before parsing, so the input shows up in the log even
                // when parsing then fails.
                Log.d(TAG, "Parsing event: ${event.payloadInfo}")
                val payload = JsonDataParser().fromJson(
                    UpiResponseDataModel::class.java,
                    event.payloadInfo
                ) as UpiResponseDataModel
                val upiResponseBundleTask = UpiResponseBundleEvent(payload)
                upiResponseBundleTask.clone(event)
                return upiResponseBundleTask
            } catch (e: Exception) {
                Log.d(TAG, "Parsing error: $e")
                e.printStackTrace()
                return null
            }

        }
    }
}
