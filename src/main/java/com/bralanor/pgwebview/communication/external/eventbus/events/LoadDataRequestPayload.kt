/*
 * Parses a JSON string into a LoadDataWebViewRequest in two passes: org.json checks that the text
 * is a JSON object, then Gson reads the re-serialised text.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.LoadDataWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LoadDataRequestPayload {

    companion object {

        @JvmStatic
        fun parsePayload(strData: String): LoadDataWebViewRequest? {

            // Invalid JSON or a top-level array throws JSONException here, and the exception
            // propagates to the caller.
            val stringObject = JSONObject(strData)

            return Gson().fromJson<LoadDataWebViewRequest>(
                    stringObject.toString(),
                    object : TypeToken<LoadDataWebViewRequest>() {}.type
            )
        }
    }
}
