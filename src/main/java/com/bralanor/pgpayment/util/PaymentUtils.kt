package com.bralanor.pgpayment.util

import android.app.Activity
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.webkit.WebView
import com.bralanor.pgpayment.model.PaymentResultDataModel
import com.google.gson.Gson
import org.json.JSONObject
import zm.q_2

object PaymentUtils {

    /**
     * The label of the installed app with this package, or the package name when it is not
     * installed or there is no activity.
     */
    fun getAppName(packageName: String, activity: Activity?): String {
        val packageManager = activity?.packageManager ?: return packageName
        return try {
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            packageName
        }
    }

    /**
     * The result sent to the caller: orderId, message, paymentResponse and isSuccess.
     */
    fun covertPaymentResultToJsonObj(paymentResultDataModel: PaymentResultDataModel): q_2? =
        Gson().toJsonTree(paymentResultDataModel)?.takeIf { it.isJsonObject }?.let { q_2(it.asJsonObject) }

    fun removeWebViewFromParent(webView: WebView?) {
        (webView?.parent as? ViewGroup)?.removeView(webView)
    }

    fun getJsonFromMap(map: Map<String, String>): JSONObject? = JSONObject(map)
}
