/*
 * Wraps AppsFlyer conversion data in a JSONObject built from the map's entries.
 */
package com.bralanor.coregame.common.deeplink.util

import org.json.JSONObject

/**
 * Payloads of AppsFlyer results for the attribution modules.
 */
object OEMUtils {
    fun createAppFlyerConversionSuccessPayload(conversionData: Map<String, Any>): JSONObject = JSONObject(conversionData)
}
