/*
 * Contract for receiving each poker result as a single JSON string.
 */
package com.bralanor.coregame.common.utility.poker

interface PokerCommunicationListener {

    fun onPokerResponse(response: String)
}
