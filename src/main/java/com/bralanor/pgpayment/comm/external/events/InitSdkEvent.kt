/*
 * Converts a generic PGEvent into a typed InitSdkEvent by deserializing its payloadInfo JSON into
 * an InitSdkPayload. parse reports any failure as null rather than throwing.
 */
package com.bralanor.pgpayment.comm.external.events

import android.util.Log
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgpayment.comm.external.events.model.InitSdkPayload
import json.JsonDataParser

class InitSdkEvent(val initSdkPayload: InitSdkPayload) : PGEvent() {
    companion object {
        const val TAG = "InitSdkEvent"

        fun parse(event: PGEvent): InitSdkEvent? {
            try {
                // If fromJson returns null, the non-null cast below throws, and the catch turns
                // that into a null result too.
                val payload = JsonDataParser().fromJson(
                    InitSdkPayload::class.java,
                    event.payloadInfo
                ) as InitSdkPayload
                val initSdkTask = InitSdkEvent(payload)
                initSdkTask.clone(event)
                return initSdkTask
            } catch (e: Exception) {
                Log.d(TAG, "Parsing error: $e")
                e.printStackTrace()
                return null
            }

        }
    }
}
