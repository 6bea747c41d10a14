// Stand-in for Paytm's wallet SDK (not served here), which pays from the payer's linked Paytm
// wallet. No wallet can be linked or debited here, so each payment is answered as when the payer
// leaves it without paying: not paid, for the amount asked. It never answers paid.
package com.paytm.wallet

import org.json.JSONObject

class PaytmWallet(private val walletName: String?) {
    fun pay(payment: JSONObject, answer: (JSONObject) -> Unit) {
        val wallet = walletName ?: "Paytm"
        answer(JSONObject().put("paid", false).put("amount", payment.optInt("amount"))
            .put("message", "The payer left the $wallet wallet without paying"))
    }
}
