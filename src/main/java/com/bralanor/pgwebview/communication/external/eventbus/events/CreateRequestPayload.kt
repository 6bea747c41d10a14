package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.CreateWebViewRequest
import fn.a_2
import zm.i_2

internal class CreateRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): CreateWebViewRequest? {
            // Unlike the other payloads, strData goes to i_2 unchanged, without a JSONObject
            // check.
            val jsonDataParser = i_2()
            return jsonDataParser.e(strData,
                object : a_2<CreateWebViewRequest>() {}.type)
        }
    }
}
