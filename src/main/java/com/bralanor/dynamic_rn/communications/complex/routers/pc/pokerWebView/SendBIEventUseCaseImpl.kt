package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import android.content.Context

import com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo.SendBIEventUseCaseImpl as PageBIEventUseCaseImpl

/** The poker page's events go out as the Ludo page's do, on the poker channel and product. */
class SendBIEventUseCaseImpl(context: Context) :
    PageBIEventUseCaseImpl(context, PokerWebViewActvity.POKER_CHANNEL_ID, "tpg_poker"), SendBIEventUseCase
