/*
 * Parses a JSON string into a VisibilityWebViewRequest for VisibilityWebviewPGEvent.parse.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.VisibilityWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class VisibilityRequestPayload {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parsePayload(strData: String): VisibilityWebViewRequest? {
            // Input that is not a JSON object throws JSONException here. The object is then
            // written back out with toString, so Gson reads that text rather than strData.
            val jsonObject = JSONObject(strData)
            val jsonString = jsonObject.toString()
            // Anonymous subclass keeps the generic type for deserialization
            val recordType = object : TypeToken<VisibilityWebViewRequest>() {}.type
            return Gson().fromJson(jsonString, recordType)
        }
    }
}
