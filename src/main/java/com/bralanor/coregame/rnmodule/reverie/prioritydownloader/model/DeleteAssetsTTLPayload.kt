/*
 * Holds the root folder and millisecond age limit for TTL-based asset deletion, parsed from JSON
 * by Gson.
 */
package com.bralanor.coregame.rnmodule.reverie.prioritydownloader.model

data class DeleteAssetsTTLPayload(
    val rootFolder: String,
    val ttlInMillis: Long = 0
)
