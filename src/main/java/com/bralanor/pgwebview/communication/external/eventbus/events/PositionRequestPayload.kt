/*
 * Parses a position request's JSON text into a PositionWebViewRequest for
 * PositionWebivewPGEvent.parse.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.PositionWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

internal class PositionRequestPayload {
    /**
     * The input must be a JSON object: the JSONObject constructor throws JSONException on
     * malformed text or an array, and Gson maps its re-serialized string onto the fields.
     */
    companion object{
        // the anonymous subclass captures the generic type for deserialization
        @JvmStatic
        @Throws(JSONException::class)
        fun parsePayload(strData:String):PositionWebViewRequest? = Gson().fromJson(JSONObject(strData).toString(), object : TypeToken<PositionWebViewRequest>() {}.type) as PositionWebViewRequest?
    }
}
