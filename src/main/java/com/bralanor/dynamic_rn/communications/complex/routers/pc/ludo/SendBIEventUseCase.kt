/*
 * Contract for handing a keyed JSON payload to the BI event sender.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo

interface SendBIEventUseCase {
    fun sendEvent(
        key: String,
        payload: String
    )
}
