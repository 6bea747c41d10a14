// Stand-in for PhonePe's payment SDK (not served here). It lists the installed apps that take UPI
// payment links, and runs a transaction for an order in the UPI app chosen (PhonePe's own app when
// none is). No UPI app runs here, so each transaction is answered as when the payer leaves the app
// without paying: CANCELLED, with the transaction's id. It never answers paid.
package com.phonepe.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import java.util.concurrent.atomic.AtomicLong

object PhonePe {
    private const val TAG = "PhonePe"
    private val transactions = AtomicLong()

    class TransactionResult(val transactionId: Long, val status: String, val message: String)

    /** The packages of the installed apps that take UPI payment links. */
    fun getUpiApps(activity: Activity?): Array<String> =
        activity?.packageManager?.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)
            ?.map { it.activityInfo.packageName }?.distinct()?.toTypedArray() ?: emptyArray()

    fun startTransaction(order: Map<String, String>, upiApp: String?, answer: (TransactionResult) -> Unit) {
        val transactionId = transactions.incrementAndGet()
        val app = upiApp ?: "PhonePe"
        Log.d(TAG, "transaction $transactionId :: order ${order["orderId"]} of ${order["orderAmount"]} in $app: no UPI app runs here")
        answer(TransactionResult(transactionId, "CANCELLED", "The payer left $app without paying"))
    }
}
