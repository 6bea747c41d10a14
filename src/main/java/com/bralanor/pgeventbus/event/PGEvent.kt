/*
 * The bus's event object, left open so that modules can define typed subclasses which convert
 * fills through clone.
 */
package com.bralanor.pgeventbus.event

import com.google.gson.annotations.SerializedName

/**
 * The message on the bus: eventData names the event and the module type it goes to, payloadInfo
 * carries its JSON text and callbackData where the answer goes. Its JSON form names them
 * eventInfo, payload and callbackInfo, as the bridges to the dynamic modules write them.
 */
open class PGEvent(
    @SerializedName("eventInfo") var eventData: EventInfo = EventInfo(),
    @SerializedName("payload") var payloadInfo: String = "",
    @SerializedName("callbackInfo") var callbackData: EventInfo? = null
) {
    /**
     * Copies the three parts of the source event into this one, so a typed event built by a
     * module's convert keeps the routing of the event it came from.
     */
    fun clone(source: PGEvent) {
        // Assigns references, so this event and the source then share the same EventInfo objects,
        // and a change made through either is seen by both.
        eventData = source.eventData
        payloadInfo = source.payloadInfo
        callbackData = source.callbackData
    }
}
