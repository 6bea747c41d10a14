/*
 * Pairs a reward item id with its promo code.
 */
package com.bralanor.coregame.common.model.webview

data class RewardStoreModel(
    var itemId : String,
    var promoCode : String
)
