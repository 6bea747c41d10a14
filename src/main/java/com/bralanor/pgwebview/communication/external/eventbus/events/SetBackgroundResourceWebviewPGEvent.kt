/*
 * Wraps a generic bus event as a background-resource event, parsing payloadInfo JSON into this
 * class's own nested BaseSetResourceRequest. parse returns null when parsing yields no object and
 * lets JSONException propagate.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class SetBackgroundResourceWebviewPGEvent(val parsedPayload: BaseSetResourceRequest ):PGEvent() {
    companion object{
        @Throws(JSONException::class)
        fun parse(event: PGEvent):SetBackgroundResourceWebviewPGEvent?{
            var payload=BaseSetResourceRequestPayload.parsePayload(event.payloadInfo)
            return if(payload!=null){
                var returnEvent= SetBackgroundResourceWebviewPGEvent(payload)
                // clone is called with the source event before the new event is returned.
                returnEvent.clone(event)
                returnEvent
            } else null
        }
    }
    /**
     * This request type is distinct from SetBackgroundColorWebviewPGEvent's type of the same name,
     * even though the fields match.
     */
    data class BaseSetResourceRequest(val id:String, val action:String, val resId:Int)

    class BaseSetResourceRequestPayload{
        companion object{
            // the anonymous subclass captures the generic type for deserialization
            @JvmStatic
            @Throws(JSONException::class)
            fun parsePayload(strData:String): BaseSetResourceRequest? = Gson().fromJson(JSONObject(strData).toString(), object : TypeToken<BaseSetResourceRequest>() {}.type) as BaseSetResourceRequest?
        }
    }
}
