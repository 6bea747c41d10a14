/*
 * Parses a close request's JSON text into a CloseWebViewRequest for CloseWebviewPGEvent.parse. The
 * JSONObject round trip rejects malformed input, and Gson then fills id, action and metaData by
 * name.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

internal class CloseRequestPayload {
    companion object {
        @JvmStatic
        fun parsePayload(strData: String): CloseWebViewRequest? {
            // Malformed JSON throws JSONException here, before Gson sees the text.
            val requestJsonObject = JSONObject(strData)
            val jsonDataParser = Gson()
            return jsonDataParser.fromJson(requestJsonObject.toString(),
                    object : TypeToken<CloseWebViewRequest>() {}.type)
        }
    }
}
