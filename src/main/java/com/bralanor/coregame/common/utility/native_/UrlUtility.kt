/*
 * Looks up each URL by the entry name of its string resource, so an override saved under that name
 * wins over the built-in value. For getMrcUrl the key is mrc_url, and when that key is missing the
 * resource string is returned.
 */
package com.bralanor.coregame.common.utility.native_

import android.content.Context
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.R

/**
 * The servers' URLs. Each is a setting: the value stored under its resource name in the
 * "url_settings" preferences, else its string resource (res/values/settings.xml).
 */
object UrlUtility {
    /**
     * Anything that writes an override must use this file name and the resource entry name as the
     * key; no other key is ever read.
     */
    const val SETTINGS_NAME = "url_settings"

    private fun url(resId: Int): String {
        val context = KrakenApplication.applicationContext
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE)
            .getString(context.resources.getResourceEntryName(resId), null) ?: context.getString(resId)
    }

    fun getMecAnalyticsUrl(): String = url(R.string.mec_analytics_url)

    fun getTpgAnalyticsPoker(): String = url(R.string.tpg_analytics_poker_url)

    fun getTpgAnalyticsLudo(): String = url(R.string.tpg_analytics_ludo_url)

    fun getBotAnalyticsUrl(): String = url(R.string.bot_analytics_url)

    fun getNewAnalyticsUrl(): String = url(R.string.new_analytics_url)

    fun getTpgAnalyticsUrl(): String = url(R.string.tpg_analytics_url)

    fun getEdsNotifierUrl(): String = url(R.string.eds_notifier_url)

    fun getMrcUrl(): String = url(R.string.mrc_url)

    fun getPaymentApiUrl(): String = url(R.string.payment_api_url)

    fun getPokerSdkUrl(): String = url(R.string.poker_sdk_url)
}
