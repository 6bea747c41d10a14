/*
 * Converts a JSON string into an AnimatedScaleWebViewRequest for
 * AnimatedScaleWebviewPGEvent.parse, checking it with JSONObject before Gson maps its fields.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.AnimatedScaleWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

internal class AnimatedScaleRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): AnimatedScaleWebViewRequest? {
            // Malformed JSON throws JSONException here; Gson only receives the re-serialized text
            // from toString.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = Gson()
            // The TypeToken gives Gson the target type, and Gson maps JSON fields to properties by
            // name.
            return jsonDataParser.fromJson(requestJsonObject.toString(),
                object : TypeToken<AnimatedScaleWebViewRequest>() {}.type)
        }
    }
}
