/*
 * Callback contract the Ludo web bridge calls for launch and exit messages.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo

interface LudoCommunicateEventInterface {
    fun onAppLaunched(key: String, payload: String)
    fun onExitCode(key: String, payload: String)
}
