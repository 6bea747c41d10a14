// Stand-in for the result callback of Cashfree's UPI collect SDK (not served here).
package com.cashfree.pg_sdk

interface CFPaymentResult {
    fun onCancelled(result: MutableMap<String, String>)

    fun onFailure(result: MutableMap<String, String>)

    fun onPendingPayment(result: MutableMap<String, String>)

    fun onSuccess(result: MutableMap<String, String>)
}
