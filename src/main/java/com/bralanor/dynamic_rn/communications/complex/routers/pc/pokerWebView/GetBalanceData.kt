/*
 * Top-level body of the balance response; data stays null when the JSON lacks it.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import androidx.annotation.Keep

@Keep
data class GetBalanceData(val data: Data?)
