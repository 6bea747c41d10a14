/*
 * Declares the calls a provider supports: setup, reading data, keeping params, logging events and
 * switching tracking on or off. Every method returns Unit, so any answer comes back by callback,
 * not as a return value.
 */
package com.bralanor.coregame.common.utility.attributions.controller

import android.os.Bundle
import com.bralanor.coregame.common.utility.attributions.AttributionListener
import org.json.JSONObject
import java.util.HashMap

/**
 * An attribution provider (AttributionProviderFactory picks one). The get methods answer through
 * the listener given to initializeAttribution.
 */
interface AttributionController {
    fun getInstance(): AttributionController
    fun initializeAttribution(config: JSONObject, attributionListener: AttributionListener, bundle: Bundle?)
    fun getAppsFlyerData()
    fun getAttributionData()
    fun getParams()
    fun setParam(key: String, value: String)
    /**
     * AppsFlyerUtilityController treats a persistent param exactly like setParam.
     */
    fun setPersistantParam(key: String, value: String)
    fun removeParam(key: String)
    /**
     * The map may be null for an event without values.
     */
    fun sendEvent(key: String, map: HashMap<String, Any>?)
    fun sendEventWithBundle(key: String, data: Bundle)
    fun sendEventWithoutValue(key: String)
    fun setEnabled(isEnabled: Boolean)
    fun setHostUrl(url: String, dataBundle: Bundle)
}
