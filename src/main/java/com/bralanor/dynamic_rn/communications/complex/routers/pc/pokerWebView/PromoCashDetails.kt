/*
 * JSON-mapped promo cash details. All three fields, the applicability flag and expiry included,
 * are nullable strings.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import androidx.annotation.Keep

@Keep
data class PromoCashDetails(
    val promoCashApplicable: String?,
    val expiry: String?,
    val promoCashText: String?
)
