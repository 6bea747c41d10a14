/*
 * Reads the isSuccess flag of a reply. {"isSuccess":true} and {"isSuccess":"true"} both give true;
 * a missing flag or {"isSuccess":1} gives false.
 */
package com.bralanor.coregame.common.utility.general

import org.json.JSONException
import org.json.JSONObject

object RouterUtility {
    /**
     * Whether a reply from the native side reports success: its payload's isSuccess, as the
     * modules write it ({"isSuccess":true,"result":...}). Text that is no JSON object is a failure.
     */
    fun checkPgEventResponse(payload: String): Boolean = try {
        JSONObject(payload).optBoolean("isSuccess")
    } catch (e: JSONException) {
        false
    }
}
