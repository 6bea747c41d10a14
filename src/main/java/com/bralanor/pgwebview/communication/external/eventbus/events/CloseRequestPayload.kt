package com.bralanor.pgwebview.communication.external.eventbus.events

import fn.a_2
import org.json.JSONObject
import zm.i_2

internal class CloseRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): CloseWebViewRequest? {
            // Malformed JSON throws JSONException here, before i_2 sees the text.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = i_2()
            return jsonDataParser.e(requestJsonObject.toString(),
                    object : a_2<CloseWebViewRequest>() {}.type)
        }
    }
}
