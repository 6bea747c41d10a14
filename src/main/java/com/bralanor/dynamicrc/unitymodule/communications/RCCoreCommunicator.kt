/*
 * The type given at construction picks the route. On the unity bridge type, every delivered event
 * goes straight to the game. On any other type, only DFM_EVENT_SEND_MSG_UNITY events are unwrapped
 * from their JSON payload and passed on.
 */
package com.bralanor.dynamicrc.unitymodule.communications

import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.coregame.common.communication.nativecomm.ComplexLayerCommInterface
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.google.gson.Gson
import eventbus.Subscribe

/**
 * The game side's bus module of one type: DYNAMIC_RC, where the other modules' messages for the
 * game arrive wrapped (DynamicFeatureCommunicator.sendMessageToUnity), or unity_native_callback,
 * where the events for the game arrive as they are. Both reach the game through its screen's
 * onRouterResponse.
 */
class RCCoreCommunicator(private val type: String, private val game: ComplexLayerCommInterface) : PGModuleInterface {
    /**
     * Returning the constructor's type lets one class serve as either bus module.
     */
    override fun getType() = type

    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

    override fun convert(pgEvent: PGEvent): PGEvent? = pgEvent

    @Subscribe
    fun onCallbackFromCoreModule(pgEvent: PGEvent) {
        when {
            // Checked first, so on the unity bridge type nothing is unwrapped, whatever the
            // event's name.
            type == DynamicFeatureCommunicator.UNITY_BRIDGE_TYPE -> game.onRouterResponse(pgEvent)
            // payloadInfo holds the whole event for the game as JSON; other event names are ignored.
            pgEvent.eventData.name == "DFM_EVENT_SEND_MSG_UNITY" ->
                game.onRouterResponse(Gson().fromJson(pgEvent.payloadInfo, PGEvent::class.java))
        }
    }
}
