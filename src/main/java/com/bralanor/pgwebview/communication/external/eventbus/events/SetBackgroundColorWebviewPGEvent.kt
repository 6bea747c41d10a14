/*
 * Wraps a generic bus event as a background-color event. The nested payload helper parses the
 * payloadInfo JSON into a BaseSetResourceRequest holding id, action and an integer resId. parse
 * then builds the event from that request, or returns null when no request comes back.
 */
package com.bralanor.pgwebview.communication.external.eventbus.events

import com.bralanor.pgeventbus.event.PGEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class SetBackgroundColorWebviewPGEvent(val parsedPayload:SetBackgroundColorWebviewPGEvent.BaseSetResourceRequest):PGEvent() {
    companion object{
        @Throws(JSONException::class)
        fun parse(event: PGEvent):SetBackgroundColorWebviewPGEvent?{
            var payload=BaseSetResourceRequestPayload.parsePayload(event.payloadInfo)
            return if(payload!=null){
                var returnEvent= SetBackgroundColorWebviewPGEvent(payload)
                // clone is called with the source event before the new event is returned.
                returnEvent.clone(event)
                returnEvent
            } else null
        }
    }

    /**
     * This nested type is separate from the same-shaped one in
     * SetBackgroundResourceWebviewPGEvent, so a request parsed for one event cannot be passed to
     * the other's constructor.
     */
    data class BaseSetResourceRequest(val id:String, val action:String, val resId:Int)

    class BaseSetResourceRequestPayload{
        companion object{
            // the anonymous subclass captures the generic type for deserialization
            @JvmStatic
            @Throws(JSONException::class)
            fun parsePayload(strData:String):BaseSetResourceRequest? = Gson().fromJson(JSONObject(strData).toString(), object : TypeToken<BaseSetResourceRequest>() {}.type) as BaseSetResourceRequest?
        }
    }
}
