// Stand-in for Cashfree's payment service of its Android SDK (not served here). It lists the
// installed UPI apps as the SDK does. A UPI app payment hands its outcome to the host screen, which
// passes it on as the UPI response bundle; no UPI app runs here, so a payment started here stays
// open until such a bundle or a cancel ends it.
package com.cashfree.pg

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log

class CFPaymentService private constructor() {
    private var upiClient: String? = null

    /** The packages of the installed apps that take UPI payment links. */
    fun getUpiClients(activity: Activity?): Array<String> =
        activity?.packageManager?.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)
            ?.map { it.activityInfo.packageName }?.distinct()?.toTypedArray() ?: emptyArray()

    fun selectUpiClient(packageName: String?) {
        upiClient = packageName
    }

    fun upiPayment(activity: Activity?, params: Map<String, String>, token: String?, stage: String) {
        Log.d(TAG, "upiPayment :: order ${params["orderId"]} through ${upiClient ?: "any UPI app"} ($stage): no UPI app runs here")
    }

    companion object {
        private const val TAG = "CFPaymentService"
        private val instance = CFPaymentService()

        @JvmStatic
        fun getCFPaymentServiceInstance(): CFPaymentService = instance
    }
}
