package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgwebview.models.ScaleToFitWebViewRequest
import fn.a_2
import org.json.JSONException
import org.json.JSONObject
import zm.i_2

internal class ScaleToFitRequestPayload{
    companion object{
        // the anonymous subclass captures the generic type for deserialization
        @JvmStatic
        @Throws(JSONException::class)
        fun parsePayload(strData:String):ScaleToFitWebViewRequest? = i_2().e(JSONObject(strData).toString(), object : a_2<ScaleToFitWebViewRequest>() {}.type) as ScaleToFitWebViewRequest?
    }
}
