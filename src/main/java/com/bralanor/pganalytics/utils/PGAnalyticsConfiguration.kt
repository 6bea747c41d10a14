package com.bralanor.pganalytics.utils

/**
 * How the analytics module sends: each event goes to the URL of its activeProduct in eventUrlMap
 * (defaultUrl when none; an empty URL drops it). In "BATCH" mode events are sent batchSize at a
 * time, and what has gathered is sent every flushIntervalSeconds; in any other mode each is sent
 * at once. A failed send is tried again up to maxRetryCount times. customHeaders is a JSON object
 * of the headers every request carries.
 */
data class PGAnalyticsConfiguration(
    val maxRetryCount: Int,
    val batchSize: Int,
    val defaultUrl: String,
    val flushIntervalSeconds: Int,
    val dispatchMode: String,
    val eventUrlMap: HashMap<String, String>,
    val customHeaders: String
)
