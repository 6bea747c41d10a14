/*
 * Converts a JSON string into a LoadHtmlWebViewRequest, first validating the text as a JSON object
 * with org.json and then mapping its re-serialised form with Gson.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.LoadHtmlWebViewRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class LoadHtmlRequestPayload {

    companion object {

        @JvmStatic
        fun parsePayload(strData: String): LoadHtmlWebViewRequest? {

            // Text that is not a JSON object throws JSONException here;
            // LoadHtmlWebviewPGEvent.parse lets the exception propagate.
            val stringObject = JSONObject(strData)

            return Gson().fromJson<LoadHtmlWebViewRequest>(
                    stringObject.toString(),
                    object : TypeToken<LoadHtmlWebViewRequest>() {}.type
            )
        }
    }
}
