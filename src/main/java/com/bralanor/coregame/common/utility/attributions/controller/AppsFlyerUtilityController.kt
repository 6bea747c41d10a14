/*
 * Adapts the AppsFlyer SDK to AttributionController as a singleton. createInstance must run first,
 * then initializeAttribution. After that, every SDK callback and every get request becomes an
 * {action, data} object for the listener. additionalData mirrors the params the SDK holds, and
 * conversionData keeps the last successful conversion result for later get requests.
 */
package com.bralanor.coregame.common.utility.attributions.controller

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.bralanor.coregame.common.utility.attributions.AttributionListener
import org.json.JSONObject
import java.util.HashMap

/**
 * The AppsFlyer provider: its callbacks reach the listener under the actions
 * DeepLinkAttributionListener reads (on_Deep_Linking with the DeepLinkResult, on_Conversion_Data_*,
 * on_App_Open_Attribution, on_Attribution_Failure). Params go to AppsFlyer as additional data.
 */
@SuppressLint("StaticFieldLeak")
object AppsFlyerUtilityController : AttributionController, AppsFlyerConversionListener {
    /**
     * createInstance stores the application context here, not the caller's context, so the
     * singleton holds no Activity. Reading it before createInstance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Set by initializeAttribution; a callback or get request before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAttributionListener: AttributionListener
    private val additionalData = HashMap<String, Any>()
    /**
     * Null until the first onConversionDataSuccess; each later success replaces it.
     */
    private var conversionData: Map<String, Any>? = null

    fun createInstance(context: Context): AttributionController {
        mContext = context.applicationContext
        return this
    }

    override fun getInstance(): AttributionController = this

    /** config: dev_key, the app's AppsFlyer key. */
    override fun initializeAttribution(config: JSONObject, attributionListener: AttributionListener, bundle: Bundle?) {
        mAttributionListener = attributionListener
        val appsFlyer = AppsFlyerLib.getInstance().init(config.optString("dev_key"), this, mContext)
        // Deep-link results come through this subscription, not through the conversion callbacks,
        // and reach the listener as on_Deep_Linking.
        appsFlyer.subscribeForDeepLink { result -> respond("on_Deep_Linking", result) }
        appsFlyer.start(mContext)
    }

    private fun respond(action: String, data: Any?) {
        mAttributionListener.onAttributionResponse(JSONObject().put("action", action).put("data", data))
    }

    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        conversionData = data
        respond("on_Conversion_Data_Success", data)
    }

    override fun onConversionDataFail(error: String?) = respond("on_Conversion_Data_Fail", error)

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) = respond("on_App_Open_Attribution", data)

    override fun onAttributionFailure(error: String?) = respond("on_Attribution_Failure", error)

    /**
     * Before any conversion data has arrived, this answers
     * {"action":"getAppsFlyerAttribution","data":{}}.
     */
    override fun getAppsFlyerData() = respond("getAppsFlyerAttribution", JSONObject(conversionData ?: emptyMap<String, Any>()))

    override fun getAttributionData() = getAppsFlyerData()

    override fun getParams() = respond("getParam", JSONObject(additionalData as Map<*, *>))

    /**
     * The whole map is handed to the SDK each time, so after setParam("a","1") and
     * setParam("b","2") the SDK holds both keys.
     */
    override fun setParam(key: String, value: String) {
        additionalData[key] = value
        AppsFlyerLib.getInstance().setAdditionalData(additionalData)
    }

    override fun setPersistantParam(key: String, value: String) = setParam(key, value)

    override fun removeParam(key: String) {
        additionalData.remove(key)
        AppsFlyerLib.getInstance().setAdditionalData(additionalData)
    }

    override fun sendEvent(key: String, map: HashMap<String, Any>?) = AppsFlyerLib.getInstance().logEvent(mContext, key, map)

    override fun sendEventWithBundle(key: String, data: Bundle) =
        AppsFlyerLib.getInstance().logEvent(mContext, key, data.keySet().associateWith { data.get(it) })

    override fun sendEventWithoutValue(key: String) = AppsFlyerLib.getInstance().logEvent(mContext, key, null)

    /**
     * The flag is inverted for stop: setEnabled(false) calls stop(true), which halts the SDK, and
     * setEnabled(true) calls stop(false).
     */
    override fun setEnabled(isEnabled: Boolean) = AppsFlyerLib.getInstance().stop(!isEnabled, mContext)

    override fun setHostUrl(url: String, dataBundle: Bundle) = AppsFlyerLib.getInstance().setHost("", url)
}
