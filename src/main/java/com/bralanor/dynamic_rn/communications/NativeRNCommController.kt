/*
 * Carries requests from the RN side onto the event bus, and carries every event the bus hands this
 * module back to the bridge. requestNative uses Gson to turn the two JSON descriptors into
 * EventInfo objects and posts one PGEvent. onCallback passes each delivered event on unchanged.
 */
package com.bralanor.dynamic_rn.communications

import android.content.Context
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.CommonConfig
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.coregame.common.communication.nativecomm.NativeCommunicationInterface
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.google.gson.Gson
import eventbus.Subscribe

/**
 * The native side of the RN bridge: requestNative posts the RN side's request on the app's event
 * bus, to the module of its type. As the bus module of the RN callback type it hands the replies,
 * and the other events sent to that type, back to the bridge.
 */
class NativeRNCommController(
    private val bridge: NativeCommunicationInterface.Bridge,
    context: Context,
    commonConfig: CommonConfig
) : NativeCommunicationInterface.Controller, PGModuleInterface {

    private val gson = Gson()

    init {
        // Registering during construction puts the controller on the bus before any request goes
        // through it.
        KrakenApplication.eventBus.register(this)
    }

    override fun requestNative(eventInfo: String, payload: String, callbackInfo: String) {
        // Malformed eventInfo or callbackInfo JSON makes Gson throw out of this call, and then
        // nothing is posted.
        KrakenApplication.eventBus.postEvent(
            PGEvent(gson.fromJson(eventInfo, EventInfo::class.java), payload, gson.fromJson(callbackInfo, EventInfo::class.java))
        )
    }

    override fun getType() = DynamicFeatureCommunicator.RN_BRIDGE_TYPE

    override fun convert(pgEvent: PGEvent): PGEvent? = pgEvent

    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

    @Subscribe
    fun onCallback(pgEvent: PGEvent) {
        // There is no filtering by name: every event that arrives here goes to the bridge.
        bridge.onCallbackFromNative(pgEvent)
    }
}
