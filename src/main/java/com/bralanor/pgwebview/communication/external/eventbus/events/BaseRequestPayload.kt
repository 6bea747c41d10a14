package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.BaseWebViewRequest
import fn.a_2
import org.json.JSONObject
import zm.i_2

internal class BaseRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): BaseWebViewRequest? {
            // Malformed JSON throws JSONException here; i_2 sees only the toString output.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = i_2()
            return jsonDataParser.e(requestJsonObject.toString(),
                object : a_2<BaseWebViewRequest>() {}.type)
        }
    }
}
