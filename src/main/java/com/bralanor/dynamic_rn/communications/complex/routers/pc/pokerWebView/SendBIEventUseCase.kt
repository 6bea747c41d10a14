package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo.SendBIEventUseCase as PageBIEventUseCase

/**
 * Sends an analytics event from the poker page; implementations receive the raw payload JSON text.
 */
interface SendBIEventUseCase : PageBIEventUseCase
