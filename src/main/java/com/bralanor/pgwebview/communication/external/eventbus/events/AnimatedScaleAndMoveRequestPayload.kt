package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.AnimatedScaleAndMoveWebViewRequest
import fn.a_2
import org.json.JSONObject
import zm.i_2

internal class AnimatedScaleAndMoveRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): AnimatedScaleAndMoveWebViewRequest? {
            // JSONObject throws JSONException on malformed input, so only well-formed JSON text,
            // re-serialized by toString, reaches i_2.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = i_2()
            return jsonDataParser.e(requestJsonObject.toString(),
                object : a_2<AnimatedScaleAndMoveWebViewRequest>() {}.type)
        }
    }
}
