package com.bralanor.pgwebview.communication.external.eventbus.events

import com.google.gson.Gson
import fn.a_2
import org.json.JSONObject

internal class CloseRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): CloseWebViewRequest? {
            // Malformed JSON throws JSONException here, before Gson sees the text.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = Gson()
            return jsonDataParser.fromJson(requestJsonObject.toString(),
                    object : a_2<CloseWebViewRequest>() {}.type)
        }
    }
}
