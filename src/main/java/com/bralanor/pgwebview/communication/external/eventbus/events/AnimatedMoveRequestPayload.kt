package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.AnimatedMoveWebViewRequest
import fn.a_2
import org.json.JSONObject
import zm.i_2

internal class AnimatedMoveRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): AnimatedMoveWebViewRequest? {
            // Malformed JSON throws JSONException here, so only well-formed JSON text,
            // re-serialized by toString, reaches i_2.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = i_2()
            return jsonDataParser.e(requestJsonObject.toString(),
                object : a_2<AnimatedMoveWebViewRequest>() {}.type)
        }
    }
}
