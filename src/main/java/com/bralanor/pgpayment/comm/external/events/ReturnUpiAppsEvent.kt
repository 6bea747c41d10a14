/*
 * Builds a typed ReturnUpiAppsEvent from a generic PGEvent by parsing payloadInfo JSON into a
 * ReturnUpiAppPayload. On any exception it logs the error and returns null.
 */
package com.bralanor.pgpayment.comm.external.events

import android.util.Log
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgpayment.comm.external.events.model.ReturnUpiAppPayload
import json.JsonDataParser

class ReturnUpiAppsEvent(val returnUpiAppPayload: ReturnUpiAppPayload) : PGEvent() {
    companion object {
        const val TAG = "ReturnUpiAppsEvent"

        fun parse(event: PGEvent): ReturnUpiAppsEvent? {
            try {
                val payload = JsonDataParser().fromJson(
                    ReturnUpiAppPayload::class.java,
                    event.payloadInfo
                ) as ReturnUpiAppPayload
                val returnUpiAppsTask = ReturnUpiAppsEvent(payload)
                // Runs clone with the source event after construction, so the returned object
                // carries the typed payload and is based on the received event.
                returnUpiAppsTask.clone(event)
                return returnUpiAppsTask
            } catch (e: Exception) {
                Log.d(TAG, "Parsing error: $e")
                e.printStackTrace()
                return null
            }

        }
    }
}
