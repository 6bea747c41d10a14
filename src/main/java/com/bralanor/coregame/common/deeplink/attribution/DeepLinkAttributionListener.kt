/*
 * Receives attribution callbacks as a JSON object holding an "action" string and a "data" payload,
 * and routes each action to a private handler. Conversion success is turned into a payload for
 * NativeUtil, failures and app-open data are only logged, and parameter errors go to Crashlytics.
 * A found deep link is parsed into a map, stored in DeepLinkRepository.afParamMap, and unpacked
 * into a campaign and an internal deep link that are passed to the callback listener's
 * handleDeeplink. Each way of discarding a link logs at least one analytics event with a reason
 * code and the intent's URI.
 */
package com.bralanor.coregame.common.deeplink.attribution

import android.net.Uri
import android.text.TextUtils
import com.appsflyer.deeplink.DeepLinkResult
import com.bralanor.coregame.common.deeplink.listener.DeeplinkCallbackListener
import com.bralanor.coregame.common.deeplink.repository.DeepLinkRepository
import com.bralanor.coregame.common.deeplink.util.DeepLinkConstants
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.deeplink.util.OEMUtils
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.attributions.AttributionListener
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import org.json.JSONObject

class DeepLinkAttributionListener(private val deeplinkCallbackListener: DeeplinkCallbackListener) :
    AttributionListener {
    private val TAG = "DLAttributionListener"
    /**
     * Set to the wall-clock time in milliseconds on each onDeepLinking call.
     */
    private var timeInitStarted: Long? = null

    override fun onAttributionResponse(result: JSONObject) {
        try {
            // result.get throws JSONException when a key is absent, and the catch below absorbs
            // it.
            val action = result.get("action")
            val data = result.get("data")

            // An action matching none of these strings is ignored without any log.
            if (action == "on_Deep_Linking") {
                // Each cast throws ClassCastException when the payload has another type, and the
                // outer catch logs it to Crashlytics.
                onDeepLinking(data as DeepLinkResult)
            } else if (action == "on_Conversion_Data_Success") {
                onConversionDataSuccess(data as MutableMap<String, Any>?)
            } else if (action == "on_Conversion_Data_Fail") {
                onConversionDataFail(data as String?)
            } else if (action == "on_App_Open_Attribution") {
                onAppOpenAttribution(data as MutableMap<String, Any>?)
            } else if (action == "on_Attribution_Failure") {
                onAttributionFailure(data as String?)
            } else if (action == "on_Param_Error") {
                onParamError(data as Exception)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "error in onAttributionResponse: ${e.printStackTrace()}")
            CrashlyticsUtility.logException(e)
        }
    }

    private fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        try {
            val appsflyerResultsJson: JSONObject =
                OEMUtils.createAppFlyerConversionSuccessPayload(conversionData!!)
            Logger.i(TAG, "onConversionDataSuccess: $appsflyerResultsJson")
            NativeUtil.processAppsflyerAttributionResults(appsflyerResultsJson)
        } catch (e: JSONException) {
            CrashlyticsUtility.logException(e)
            e.printStackTrace()
        }
    }

    private fun onAttributionFailure(attributionErrorMessage: String?) {
        Logger.i(TAG, "onAttributionFailure: $attributionErrorMessage")
    }

    private fun onConversionDataFail(conversionErrorMessage: String?) {
        Logger.i(TAG, "onConversionDataFail: $conversionErrorMessage")
    }

    private fun onAppOpenAttribution(appOpenAttributionData: Map<String, Any>?) {
        val gson = Gson()
        // Gson turns a null map into the text "null", so this logs even when no data came.
        val appOpenAttributionDataJson = gson.toJson(appOpenAttributionData)
        Logger.i(TAG, "onAppOpenAttribution: $appOpenAttributionDataJson")
    }

    private fun onParamError(exception: Exception) {
        CrashlyticsUtility.logException(exception)
        exception.printStackTrace()
        Logger.d(TAG, "onParamError $exception")
    }

    @Throws(JSONException::class)
    private fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        Logger.d(TAG, "onDeepLinking:: " + Gson().toJson(deepLinkResult))
        AnalyticsUtil.trackEventWithMetaData(
            "clickStreamData",
            "action_succeeded",
            "deepLinking/appsflyerDeepLinkReceived",
            "",
            targetTag = "EXTERNAL",
            key = "deepLink"
        )

        // Recorded before the status check, so it is set whether or not a link was found.
        timeInitStarted = System.currentTimeMillis() //Track In Memory Start Time
        // Only FOUND results are parsed; NOT_FOUND or ERROR results go straight to the timing
        // events below.
        if (deepLinkResult.status == DeepLinkResult.Status.FOUND) {
            try {
                // The result's toString must be JSON; if it is not, the JSONException is logged
                // and the link is dropped, but the timing event below is still sent.
                val appsFlyerParam: JSONObject = JSONObject(deepLinkResult.toString())
                processDeepLinkData(appsFlyerParam)
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger.i(TAG, "onDeepLinking :: ${Unit}")
            }
        }

        // A result with a named error sends the failure event, and any other result sends the
        // init-time event; both pass -1 and differ only in the boolean flag.
        if (deepLinkResult.error != null && deepLinkResult.error.name.isNotEmpty()) {
            AnalyticsUtil.trackEventWithoutMetaData(
                "clickStreamData",
                "user_timing",
                DeepLinkConstants.EVENT_ID_ATTRIBUTION_INIT_SESSION_FAILURE,
                NativeUtil.getAppsflyerAttributionMetaDataForInit(true, -1)
            )
        } else {
            AnalyticsUtil.trackEventWithoutMetaData(
                "clickStreamData",
                "user_timing",
                DeepLinkConstants.EVENT_ID_ATTRIBUTION_INIT_TIME,
                NativeUtil.getAppsflyerAttributionMetaDataForInit(false, -1)
            )
        }
    }

    /**
     * Checks the parsed payload in stages, map, "deepLink" key, nested JSON, then non-empty
     * deep_link_value, and stops at the first failure after logging a deepLinkDiscarded event.
     */
    private fun processDeepLinkData(appsFlyerParam: JSONObject) {
        Logger.d(TAG, "processDeepLinkData :: appsFlyerParam :: $appsFlyerParam")
        // Read first so every discard event can carry it; a null URI is reported as the text
        // "null".
        val latestData = deeplinkCallbackListener.getDeepLinkUriFromIntent()
        // Gson maps the JSON into a raw HashMap, so nested values keep Gson's generic types.
        val afMap = try {
            Gson().fromJson(
                appsFlyerParam.toString(),
                HashMap<String, Any>().javaClass
            ) as HashMap<String, Any>?
        } catch (e: JsonSyntaxException) {
            CrashlyticsUtility.logException(e)
            e.printStackTrace()
            AnalyticsUtil.trackEventWithMetaData(
                "clickStreamData",
                "action_failed",
                "deepLinking/deepLinkDiscarded",
                "",
                "Appsflyer JSON Exception",
                "APPSFLYER_LINK_INVALID_PARAMS_JSON",
                latestData.toString(),
                "EXTERNAL"
            )
            // A syntax error yields null, so the null check below also fires and a second discard
            // event is logged.
            null
        }
        // Stored before validation, so the repository holds the map even when the link is later
        // discarded, and null after a parse failure.
        DeepLinkRepository.afParamMap = afMap

        if (afMap == null) {
            AnalyticsUtil.trackEventWithMetaData(
                "clickStreamData",
                "action_failed",
                "deepLinking/deepLinkDiscarded",
                "",
                "Appsflyer param null",
                "APPSFLYER_LINK_NULL_PARAMS",
                latestData.toString(),
                "EXTERNAL"
            )
            return
        }

        if (afMap.containsKey("deepLink").not()) {
            AnalyticsUtil.trackEventWithMetaData(
                "clickStreamData",
                "action_failed",
                "deepLinking/deepLinkDiscarded",
                "",
                "deepLink url key missing",
                "APPSFLYER_LINK_KEY_MISSING",
                latestData.toString(),
                "EXTERNAL"
            )
            return
        }
        val internalDeeplink: String?
        val userChannel: String?

        try {
            val deepLinkJson = afMap["deepLink"]
            // The "deepLink" entry must be a string that itself holds a JSON object; malformed
            // text goes to the JSONException catch.
            val json = JSONObject(deepLinkJson as String?)
            // optString returns an empty string for a missing key, so neither value is null after
            // this block.
            userChannel = json.optString("campaign")
            internalDeeplink = json.optString("deep_link_value")
        } catch (e: JSONException) {
            CrashlyticsUtility.logException(e)
            e.printStackTrace()
            // A malformed nested JSON is reported with the same reason code as a missing key.
            AnalyticsUtil.trackEventWithMetaData(
                "clickStreamData",
                "action_failed",
                "deepLinking/deepLinkDiscarded",
                "",
                "deepLink url key missing",
                "APPSFLYER_LINK_KEY_MISSING",
                latestData.toString(),
                "EXTERNAL"
            )
            return
        }

        // Catches a missing deep_link_value, which optString turned into an empty string.
        if (TextUtils.isEmpty(internalDeeplink)) {
            AnalyticsUtil.trackEventWithMetaData(
                "clickStreamData",
                "action_failed",
                "deepLinking/deepLinkDiscarded",
                "",
                "deepLink url missing",
                "APPSFLYER_LINK_URL_MISSING",
                latestData.toString(),
                "EXTERNAL"
            )
            return
        }
        // The success event carries the internal link, the campaign and the intent's URI.
        AnalyticsUtil.trackEventWithMetaData(
            "clickStreamData",
            "action_succeeded",
            "deepLinking/appsflyerDeepLinkResolved",
            "",
            null,
            null,
            internalDeeplink,
            "EXTERNAL",
            userChannel,
            null,
            latestData.toString(),
            null,
            null,
            null
        )

        // The link goes to the listener as a parsed Uri along with the campaign.
        deeplinkCallbackListener.handleDeeplink(Uri.parse(internalDeeplink.toString()), userChannel)
    }
}
