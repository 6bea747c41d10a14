/*
 * Converts a JSON string into an ExecuteScriptWebViewRequest: org.json first checks that the text
 * is a JSON object, then Gson maps the re-serialised text onto the request.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.ExecuteScriptWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class ExecuteScriptRequestPayload {

    companion object {

        @JvmStatic
        fun parsePayload(strData: String): ExecuteScriptWebViewRequest? {

            // Malformed or non-object input throws JSONException here, before Gson runs, and
            // ExecuteScriptWebviewPGEvent.parse does not catch it.
            val stringObject = JSONObject(strData)

            return Gson().fromJson<ExecuteScriptWebViewRequest>(
                    stringObject.toString(),
                    object : TypeToken<ExecuteScriptWebViewRequest>() {}.type
            )
        }
    }
}
