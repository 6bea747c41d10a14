/*
 * Turns a bus event's JSON payload into a typed event carrying id, action and schema strings.
 * parse hands payloadInfo to the nested parsePayload, which checks that it is a JSON object and
 * maps it with Gson. A non-null result is wrapped in a new event, which then has clone called with
 * the source event.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class SetJavaScriptInterfaceSchemaWebviewPGEvent(val parsedPayload: BaseSetJsInterfaceSchemaRequest) : PGEvent() {

    data class BaseSetJsInterfaceSchemaRequest(
        val id: String,
        val action: String,
        val schema: String
    )

    class BaseSetJsInterfaceSchemaRequestPayload {
        companion object {
            @JvmStatic
            @Throws(JSONException::class)
            fun parsePayload(strData: String): BaseSetJsInterfaceSchemaRequest? {
                // Throws JSONException when strData is not a JSON object, so parse fails before
                // Gson runs.
                val jsonObject = JSONObject(strData)
                val jsonString = jsonObject.toString()
                // Anonymous subclass keeps the generic type for deserialization
                val recordType = object : TypeToken<BaseSetJsInterfaceSchemaRequest>() {}.type
                return Gson().fromJson(jsonString, recordType)
            }
        }
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(event: PGEvent): SetJavaScriptInterfaceSchemaWebviewPGEvent? {
            val payload = BaseSetJsInterfaceSchemaRequestPayload.parsePayload(event.payloadInfo)
            if (payload != null) {
                val schemaEvent = SetJavaScriptInterfaceSchemaWebviewPGEvent(payload)
                // This runs only for a non-null payload, and only after construction, so the typed
                // event keeps parsedPayload.
                schemaEvent.clone(event)
                return schemaEvent
            }
            return null
        }
    }
}
