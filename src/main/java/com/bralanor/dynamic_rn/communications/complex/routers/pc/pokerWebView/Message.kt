/*
 * JSON-mapped records for the balance notice. Every field is nullable, so keys missing from the
 * JSON read as null.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import androidx.annotation.Keep

/**
 * The balance answer's notice for the player (the GetBalance query's message field).
 */
@Keep
data class Message(val amount: Double?, val infoMessage: String?, val infoAction: InfoAction?)

@Keep
data class InfoAction(val label: String?, val exitCode: String?)
