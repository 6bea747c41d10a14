/*
 * AppsFlyerUtilityController routes every callback and every get request through this single
 * method.
 */
package com.bralanor.coregame.common.utility.attributions

import org.json.JSONObject

/**
 * Gets an attribution provider's callbacks as {"action": ..., "data": ...}.
 */
interface AttributionListener {
    fun onAttributionResponse(result: JSONObject)
}
