/*
 * Groups two callback contracts: the module sends string-encoded requests through Controller, and
 * native results come back through Bridge as a PGEvent.
 */
package com.bralanor.coregame.common.communication.nativecomm

import com.bralanor.pgeventbus.event.PGEvent

/**
 * The two sides of a bridge to a dynamic module: the Controller takes the module's requests for
 * the native side, the Bridge takes the native side's answers for the module.
 */
interface NativeCommunicationInterface {
    interface Controller {
        fun requestNative(eventInfo: String, payload: String, callbackInfo: String)
    }

    interface Bridge {
        fun onCallbackFromNative(pgEvent: PGEvent)
    }
}
