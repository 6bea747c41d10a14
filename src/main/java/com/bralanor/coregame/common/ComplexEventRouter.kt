/*
 * Defines how a PGEvent is handed to a ComplexLayerCommInterface; implementations may throw
 * JSONException while routing it.
 */
package com.bralanor.coregame.common

import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.pgeventbus.event.PGEvent

import org.json.JSONException

interface ComplexEventRouter {
    @Throws(JSONException::class)
    fun route(comm: ComplexLayerCommInterface, complexEvent: PGEvent)
}
