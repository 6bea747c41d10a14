package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.BaseWebViewRequest
import com.google.gson.Gson
import fn.a_2
import org.json.JSONObject

internal class BaseRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): BaseWebViewRequest? {
            // Malformed JSON throws JSONException here; Gson sees only the toString output.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = Gson()
            return jsonDataParser.fromJson(requestJsonObject.toString(),
                object : a_2<BaseWebViewRequest>() {}.type)
        }
    }
}
