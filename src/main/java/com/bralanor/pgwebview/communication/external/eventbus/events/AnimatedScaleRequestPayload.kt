package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.AnimatedScaleWebViewRequest
import fn.a_2
import org.json.JSONObject
import zm.i_2

internal class AnimatedScaleRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): AnimatedScaleWebViewRequest? {
            // Malformed JSON throws JSONException here; i_2 only receives the re-serialized text
            // from toString.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = i_2()
            return jsonDataParser.e(requestJsonObject.toString(),
                object : a_2<AnimatedScaleWebViewRequest>() {}.type)
        }
    }
}
