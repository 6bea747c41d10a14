/*
 * Parses a JSON string into a LoadUrlWebViewRequest: org.json checks that the text is a JSON
 * object, and Gson maps the re-serialised text onto the request.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.LoadUrlWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LoadUrlRequestPayload {

    companion object {

        @JvmStatic
        fun parsePayload(strData: String): LoadUrlWebViewRequest? {

            // Malformed input throws JSONException at this point and is not caught within this
            // class.
            val stringObject = JSONObject(strData)

            return Gson().fromJson<LoadUrlWebViewRequest>(
                    stringObject.toString(),
                    object : TypeToken<LoadUrlWebViewRequest>() {}.type
            )
        }
    }
}
