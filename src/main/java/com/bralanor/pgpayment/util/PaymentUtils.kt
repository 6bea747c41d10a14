/*
 * Stateless helpers shared by the payment code: looking up an app's label, turning a payment
 * result into a JSON object, detaching a webview and wrapping a string map as JSON.
 */
package com.bralanor.pgpayment.util

import android.app.Activity
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.webkit.WebView
import com.bralanor.pgpayment.model.PaymentResultDataModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject

object PaymentUtils {

    /**
     * The label of the installed app with this package, or the package name when it is not
     * installed or there is no activity.
     */
    fun getAppName(packageName: String, activity: Activity?): String {
        // Any failed lookup falls back to the package name itself.
        val packageManager = activity?.packageManager ?: return packageName
        return try {
            // Flags 0 ask for no extra information.
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            packageName
        }
    }

    /**
     * The result sent to the caller: orderId, message, paymentResponse and isSuccess.
     */
    fun covertPaymentResultToJsonObj(paymentResultDataModel: PaymentResultDataModel): JsonObject? =
        Gson().toJsonTree(paymentResultDataModel)?.takeIf { it.isJsonObject }?.asJsonObject

    /**
     * Does nothing for a null webview or one whose parent is not a ViewGroup.
     */
    fun removeWebViewFromParent(webView: WebView?) {
        (webView?.parent as? ViewGroup)?.removeView(webView)
    }

    /**
     * An empty map gives {}; the result is an object, not null.
     */
    fun getJsonFromMap(map: Map<String, String>): JSONObject? = JSONObject(map)
}
