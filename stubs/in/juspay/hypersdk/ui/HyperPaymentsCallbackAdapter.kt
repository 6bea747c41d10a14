// Stand-in for Juspay HyperSDK's event callback (not served here).
package `in`.juspay.hypersdk.ui

import `in`.juspay.hypersdk.data.JuspayResponseHandler
import org.json.JSONObject

abstract class HyperPaymentsCallbackAdapter {
    abstract fun onEvent(jsonObject: JSONObject, handler: JuspayResponseHandler)
}
