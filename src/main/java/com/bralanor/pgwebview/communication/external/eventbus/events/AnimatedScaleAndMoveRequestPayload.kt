package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.AnimatedScaleAndMoveWebViewRequest
import com.google.gson.Gson
import fn.a_2
import org.json.JSONObject

internal class AnimatedScaleAndMoveRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): AnimatedScaleAndMoveWebViewRequest? {
            // JSONObject throws JSONException on malformed input, so only well-formed JSON text,
            // re-serialized by toString, reaches Gson.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = Gson()
            return jsonDataParser.fromJson(requestJsonObject.toString(),
                object : a_2<AnimatedScaleAndMoveWebViewRequest>() {}.type)
        }
    }
}
