package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import androidx.annotation.Keep

/**
 * The GetBalance query's variables. The balance is asked for on the poker game table, on the
 * poker channel of the active flavour.
 */
@Keep
data class Variables(
    val joinFee: Int = 0,
    val clientInitiation: String = "GAME_TABLE",
    val templateId: Int? = null,
    val channelId: Int? = PokerWebViewActvity.POKER_CHANNEL_ID,
    val tournamentId: Int? = null
)
