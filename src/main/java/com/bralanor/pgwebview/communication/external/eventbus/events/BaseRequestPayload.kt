/*
 * Parses a JSON string into a BaseWebViewRequest, the payload type that both the can-go-back and
 * can-go-forward events use. JSONObject rejects malformed text before Gson maps the fields.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.BaseWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

internal class BaseRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): BaseWebViewRequest? {
            // Malformed JSON throws JSONException here; Gson sees only the toString output.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = Gson()
            return jsonDataParser.fromJson(requestJsonObject.toString(),
                object : TypeToken<BaseWebViewRequest>() {}.type)
        }
    }
}
