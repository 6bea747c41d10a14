/*
 * Balance fields of the getBalance result; defaults apply only when built through the Kotlin
 * constructor.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

data class GetBalance(
    val balanceApplicable: Double = 200.0,
    val message: Message?,
    val totalBalance: Double = 500.0,
    val userId: Int,
    var promoCashDetails: PromoCashDetails? = null
)
