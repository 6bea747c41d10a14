/*
 * Middle layer of the balance response, holding the getBalance object.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import androidx.annotation.Keep

@Keep
data class Data(val getBalance: GetBalance)
