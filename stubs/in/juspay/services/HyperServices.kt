// Stand-in for Juspay HyperSDK's HyperServices (not served here): the calls the app makes, logged.
package `in`.juspay.services

import android.content.Context
import android.util.Log
import org.json.JSONObject

class HyperServices {
    companion object {
        private const val TAG = "HyperServices"

        /** The SDK fetches its assets ahead of a payment; here it logs what it would fetch for. */
        @JvmStatic
        fun preFetch(context: Context, payload: JSONObject) {
            Log.d(TAG, "preFetch :: ${payload.optString("service")} for ${payload.optJSONObject("payload")}")
        }
    }
}
