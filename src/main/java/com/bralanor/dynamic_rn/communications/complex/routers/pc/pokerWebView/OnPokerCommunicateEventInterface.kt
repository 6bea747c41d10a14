/*
 * The poker bridge calls one of these for each message key. onTableAck gets only the payload; the
 * other two also get the key.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

/**
 * Receives the poker table page's messages (through PokerWebInterface, on the main thread).
 */
interface OnPokerCommunicateEventInterface {
    fun onExitCode(key: String, payload: String)
    fun onTableAck(payload: String)
    fun triggerVendorJourneys(key: String, payload: String)
}
