/*
 * Converts JSON text and org.json objects to Android Bundles and Bundles back to JSON, reads
 * single fields from JSON payloads with fixed fallbacks, builds an event JSON string, and labels
 * the current network connection. jsonStringToBundle and jsonToBundle call each other, so nested
 * objects become nested Bundles. getNetworkType labels Wi-Fi and WiMAX itself and passes every
 * other transport to getNetworkDataType for the cellular subtype. No state is shared, so the
 * methods can be called in any order.
 */
package com.bralanor.coregame.common.utility.json

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager
import com.bralanor.coregame.common.utility.log.Logger
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

object JsonUtility {
    /**
     * Maps TelephonyManager.networkType to a fixed label. Any code not listed in the when,
     * including the unknown code, keeps the NETWORK_TYPE_UNKNOWN default.
     */
    private fun getNetworkDataType(context: Context):String {
        val telephonyManager = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var strNetworkType = "NETWORK_TYPE_UNKNOWN"

        when (telephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_GPRS -> strNetworkType = "NETWORK_TYPE_GPRS"
            TelephonyManager.NETWORK_TYPE_EDGE -> strNetworkType = "NETWORK_TYPE_EDGE"
            TelephonyManager.NETWORK_TYPE_UMTS -> strNetworkType = "NETWORK_TYPE_UMTS"
            TelephonyManager.NETWORK_TYPE_HSDPA -> strNetworkType = "NETWORK_TYPE_HSDPA"
            TelephonyManager.NETWORK_TYPE_HSPA -> strNetworkType = "NETWORK_TYPE_HSPA"
            TelephonyManager.NETWORK_TYPE_HSUPA -> strNetworkType = "NETWORK_TYPE_HSUPA"
            TelephonyManager.NETWORK_TYPE_CDMA -> strNetworkType = "NETWORK_TYPE_CDMA"
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> strNetworkType = "NETWORK_TYPE_EVDO_0"
            TelephonyManager.NETWORK_TYPE_EVDO_A -> strNetworkType = "NETWORK_TYPE_EVDO_A"
            TelephonyManager.NETWORK_TYPE_EVDO_B -> strNetworkType = "NETWORK_TYPE_EVDO_B"
            TelephonyManager.NETWORK_TYPE_1xRTT -> strNetworkType = "NETWORK_TYPE_1xRTT"
            TelephonyManager.NETWORK_TYPE_IDEN -> strNetworkType = "NETWORK_TYPE_IDEN"
            TelephonyManager.NETWORK_TYPE_LTE -> strNetworkType = "NETWORK_TYPE_LTE"
            TelephonyManager.NETWORK_TYPE_EHRPD -> strNetworkType = "NETWORK_TYPE_EHRPD"
            TelephonyManager.NETWORK_TYPE_HSPAP -> strNetworkType = "NETWORK_TYPE_HSPAP"
            TelephonyManager.NETWORK_TYPE_GSM -> strNetworkType = "NETWORK_TYPE_GSM"
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> strNetworkType = "NETWORK_TYPE_TD_SCDMA"
            TelephonyManager.NETWORK_TYPE_IWLAN -> strNetworkType = "NETWORK_TYPE_IWLAN"
            // LTE carrier aggregation (hidden constant in the SDK)
            19 -> strNetworkType = "NETWORK_TYPE_LTE_CA"
        }
        return strNetworkType
    }


    /**
     * Returns null instead of throwing when the text is not a JSON object, such as "5" or "[1,2]".
     * jsonToBundle takes that null to mean the value is a plain string.
     */
    fun jsonStringToBundle(jsonString: String): Bundle? {
        try {
            val jsonObject = JSONObject(jsonString)
            return jsonToBundle(jsonObject)
        } catch (ignored: JSONException) {
        }
        return null
    }

    private fun jsonToBundle(jsonObject: JSONObject): Bundle {
        val bundle = Bundle()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // getString turns every value into text. A nested object comes back as its JSON text
            // and is parsed again one level down, while numbers and booleans are stored in the
            // Bundle as strings.
            val value = jsonObject.getString(key)


            val subBundle = jsonStringToBundle(value)

            if (subBundle != null) {
                bundle.putBundle(key, subBundle)
            } else {
                bundle.putString(key, value)
            }
        }
        return bundle
    }
    fun getNetworkType(context: Context?):String {
        var strNetworkType = "NETWORK_TYPE_UNKNOWN"
        if (null != context) {
            try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // When there is no active network, the !! throws, the catch swallows it, and the
                // default label is returned.
                val ni = cm.activeNetworkInfo!!
                strNetworkType = if (ni.type == ConnectivityManager.TYPE_WIFI) {
                    "Wifi"
                } else if (ni.type == ConnectivityManager.TYPE_WIMAX) {
                    "Wi-max"
                } else {
                    getNetworkDataType(context)
                }
            } catch (ignored: Exception) {

            }
        }
        return strNetworkType
    }

    fun getWebUrl(payload: JSONObject):String {
        return if (payload.has("page")) {
            payload.optString("page")
        } else ""
    }

    /**
     * get balance
     */
    fun getBalance(payload: JSONObject):Double {
        // A missing key gives -1.0. A value that is present but cannot be read as a number gives
        // NaN from optDouble, not -1.0.
        return if (payload.has("balance")) {
            payload.optDouble("balance")
        } else -1.0
    }

    /**
     * get inviteCode
     */
    fun getInviteCode(payload: JSONObject):String {
        return if (payload.has("private_table_invite_key")) {
            payload.optString("private_table_invite_key")
        } else ""
    }

    /**
     * get Landing Page
     */
    fun getLandingPage(payload: JSONObject):String {
        // The checks run in order and the first match wins, so a URL containing both practice and
        // invite gives invite. No match, or no key, gives an empty string.
        if (payload.has("landingPageURL")) {
            val value = payload.optString("landingPageURL")
            if (value.contains("invite")) {
                return "invite"
            } else if (value.contains("practice")) {
                return "practice"
            } else if (value.contains("cash")) {
                return "cash"
            } else if (value.contains("web")) {
                return "web"
            }
        }
        return ""
    }


    fun getStringifyJsonModified(event: String?, id: String?, metadata: String?, selectedItem: String?, timestamp: String?, url: String?):String {
        // Widened to Any? so that a null timestamp can become the current epoch milliseconds,
        // written as a JSON number, while a timestamp that is passed in stays a string.
        var timestamp: Any? = timestamp
        val `object` = JSONObject()
        try {
            // org.json's put removes the key when the value is null, so null arguments are left
            // out of the output rather than written as null.
            `object`.put("event", event)
            `object`.put("id", id)
            `object`.put("metadata", metadata)
            `object`.put("selectedItem", selectedItem)
            if (timestamp == null)
                timestamp = Date().getTime()
            `object`.put("timestamp", timestamp)
            `object`.put("url", url)
            // gameId is always the four-letter string null, not JSON null.
            `object`.put("gameId", "null" )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return `object`.toString()
    }

    fun convertBundleToJson(bundle: Bundle): JSONObject {
        val json = JSONObject()
        val keys = bundle.keySet()
        for (key in keys) {

            try {
                // Null values become the string null so that every key appears. A value that put
                // rejects, such as a non-finite double, is logged and its key is skipped.
                if( bundle.get(key) != null){
                    json.put(key, bundle.get(key))
                }else{
                    json.put(key, "null")
                }
            } catch (e: JSONException) {
                Logger.e("JsonUtility","convertBundleToJson :: $e")
            }

        }
        return json
    }
}
