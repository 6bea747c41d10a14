/*
 * Builds a click-stream analytics event from a JSON payload and sends it through AnalyticsUtil.
 * sendEvent fetches the channel's metadata and lays the payload's keys over it. It nests the
 * merged object under fteventdata and pairs that, as a string, with the product's runtime value.
 * The class is open, and its channel and product variable are constructor defaults.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.ludo

import android.content.Context
import android.util.Log

import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.runtimevars.RunTimeVarsUtility

import com.google.gson.JsonObject

import org.json.JSONObject

/** Sends the page's event as a click-stream event of its channel and of the product named by runtime var productVar. */
open class SendBIEventUseCaseImpl(
    val context: Context,
    private val channelId: Int = 2006003,
    private val productVar: String = "tpg_ludo"
) : SendBIEventUseCase {
    // Copies every key of source into target and returns the merged JSON
    private fun mergeJsonObjects(target: JSONObject, source: JSONObject): String {
        val keys = source.keys()

        while (keys.hasNext()) {
            val key = keys.next()
            // A payload key already present in the metadata replaces it: metadata {"a":1} with
            // payload {"a":2,"b":3} gives {"a":2,"b":3}.
            target.put(key, source[key])
        }
        return target.toString()
    }

    override fun sendEvent(key: String, payload: String) {
        val ludoAnalyticsMetadata =
            NativeUtil.getLudoAnalyticsMetadata(context, channelId)
        // A payload that is not a JSON object makes JSONObject throw JSONException, which
        // sendEvent does not catch.
        val result = mergeJsonObjects(JSONObject(ludoAnalyticsMetadata), JSONObject(payload))

        val eventData = JSONObject()
        eventData.put("fteventdata", JSONObject(result))

        val json = JsonObject()
        json.addProperty("activeProduct", RunTimeVarsUtility.getStringRunTimeVar(productVar))
        // eventData is added as a string, so its JSON arrives encoded inside the outer object.
        json.addProperty("eventData", eventData.toString())
        Log.d(SendBIEventUseCase::class.simpleName, "$json")
        AnalyticsUtil.sendAnalyticsEvent(
            "clickStreamData",
            json.toString(),
            "na",
            "na"
        )
    }
}
