package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.AnimatedMoveWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

internal class AnimatedMoveRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): AnimatedMoveWebViewRequest? {
            // Malformed JSON throws JSONException here, so only well-formed JSON text,
            // re-serialized by toString, reaches Gson.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = Gson()
            return jsonDataParser.fromJson(requestJsonObject.toString(),
                object : TypeToken<AnimatedMoveWebViewRequest>() {}.type)
        }
    }
}
