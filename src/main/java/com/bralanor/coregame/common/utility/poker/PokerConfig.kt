/*
 * Bundles the context, user and session ids, download URL, IP address and geolocation that
 * PokerUtility uses for the session and for BI events.
 */
package com.bralanor.coregame.common.utility.poker

import android.content.Context

data class PokerConfig(
        val mContext: Context,
        val userId: Long = 0L,
        val sessionId: String,
        val pokerDownloadUrl: String,
        val ipAddress: String,
        val geoLat: String,
        val geoLong: String,
        val geoLocState: String
)
