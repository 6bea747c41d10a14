/*
 * Builds analytics events as nested JSON and posts them on KrakenApplication.eventBus for the
 * handler type PGAnalyticsEventHandler.TYPE. Both track methods build the event data, wrap it with
 * createAnalyticsPayload, and then pass the category to sendAnalyticsEvent as the event name.
 * Nothing is returned, and the callback is "na" unless a caller of sendAnalyticsEvent gives its
 * own name and type.
 */
package com.bralanor.coregame.common.utility.analytics

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.pganalytics.communication.PGAnalyticsEventHandler
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import org.json.JSONObject

/**
 * Click-stream events for the analytics module. An event's payload names the product it belongs
 * to (activeProduct, which picks the analytics URL) and carries its event data as JSON text:
 * event (the action), id (the label) and metadata_extra.
 */
object AnalyticsUtil {

    fun sendAnalyticsEvent(eventName: String, payload: String, callbackName: String = "na", callbackType: String = "na") {
        KrakenApplication.eventBus.postEvent(
            PGEvent(EventInfo(eventName, PGAnalyticsEventHandler.TYPE), payload, EventInfo(callbackName, callbackType))
        )
    }

    /**
     * eventData is put in as a string, so it arrives escaped inside the outer object.
     * activeProduct is the build flavour's name, for example reveriePrimary, even while
     * FlavorManager has an RC flavour active.
     */
    fun createAnalyticsPayload(eventData: String): String =
        JSONObject().put("activeProduct", FlavorManager.getBuildFlavor()).put("eventData", eventData).toString()

    fun trackEventWithoutMetaData(category: String, action: String, label: String, metaData: String) {
        val eventData = JSONObject().put("event", action).put("id", label).put("metadata_extra", metaData)
        sendAnalyticsEvent(category, createAnalyticsPayload(eventData.toString()))
    }

    /**
     * The metadata holds the given values that are not null.
     */
    fun trackEventWithMetaData(
        category: String,
        action: String,
        label: String,
        value: String,
        nativeFailDescription: String? = null,
        nativeFailCode: String? = null,
        actualDeepLink: String? = null,
        targetTag: String? = null,
        dlSource: String? = null,
        key: String? = null,
        extractedDeepLink: String? = null,
        dlCampaignInfo: String? = null,
        nativeSuccessCode: String? = null,
        nativeSuccessDescription: String? = null
    ) {
        // Only non-null arguments become keys. With dlSource "push" and the rest null,
        // metadata_extra is {"dlSource":"push"}; with every argument null it is {}.
        val metaData = JSONObject()
        mapOf(
            "nativeFailDescription" to nativeFailDescription, "nativeFailCode" to nativeFailCode,
            "actualDeepLink" to actualDeepLink, "targetTag" to targetTag, "dlSource" to dlSource,
            "key" to key, "extractedDeepLink" to extractedDeepLink, "dlCampaignInfo" to dlCampaignInfo,
            "nativeSuccessCode" to nativeSuccessCode, "nativeSuccessDescription" to nativeSuccessDescription
        ).forEach { (name, field) -> if (field != null) metaData.put(name, field) }
        // Unlike trackEventWithoutMetaData, this adds value, and metadata_extra is JSON text built
        // here instead of being passed in.
        val eventData = JSONObject().put("event", action).put("id", label).put("value", value)
            .put("metadata_extra", metaData.toString())
        sendAnalyticsEvent(category, createAnalyticsPayload(eventData.toString()))
    }
}
