package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.CreateWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class CreateRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): CreateWebViewRequest? {
            // Unlike the other payloads, strData goes to Gson unchanged, without a JSONObject
            // check.
            val jsonDataParser = Gson()
            return jsonDataParser.fromJson(strData,
                object : TypeToken<CreateWebViewRequest>() {}.type)
        }
    }
}
