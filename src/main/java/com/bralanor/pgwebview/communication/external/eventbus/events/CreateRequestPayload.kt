package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.CreateWebViewRequest
import com.google.gson.Gson
import fn.a_2

internal class CreateRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): CreateWebViewRequest? {
            // Unlike the other payloads, strData goes to Gson unchanged, without a JSONObject
            // check.
            val jsonDataParser = Gson()
            return jsonDataParser.fromJson(strData,
                object : a_2<CreateWebViewRequest>() {}.type)
        }
    }
}
