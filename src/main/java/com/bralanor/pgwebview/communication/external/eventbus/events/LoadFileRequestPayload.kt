/*
 * Reads a JSON string into a LoadFileWebViewRequest: org.json validates that the text is a JSON
 * object, and Gson maps the re-serialised text onto the request type.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.LoadFileWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LoadFileRequestPayload {

    companion object {

        @JvmStatic
        fun parsePayload(strData: String): LoadFileWebViewRequest? {

            val stringObject = JSONObject(strData)

            // The TypeToken supplies the target type; Gson fills the fields whose names match keys
            // in the JSON text.
            return Gson().fromJson<LoadFileWebViewRequest>(
                    stringObject.toString(),
                    object : TypeToken<LoadFileWebViewRequest>() {}.type
            )
        }
    }
}
