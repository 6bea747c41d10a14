package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.AnimatedScaleAndMoveWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
                object : TypeToken<AnimatedScaleAndMoveWebViewRequest>() {}.type)
        }
    }
}
