/*
 * Maps a provider string to its AttributionController, so callers get a controller without naming
 * a concrete class.
 */
package com.bralanor.coregame.common.utility.attributions.factory

import android.content.Context
import com.bralanor.coregame.common.utility.attributions.controller.AppsFlyerUtilityController
import com.bralanor.coregame.common.utility.attributions.controller.AttributionController
import com.bralanor.coregame.common.utility.attributions.controller.NAEUtilityController

interface AttributionProviderFactory {
    companion object {
        fun createInstance(context: Context, type: String): AttributionController {
            // Matching is exact and case-sensitive, so "AppsFlyer" or an empty string falls to the
            // else branch and throws a plain Exception; null is never returned.
            return when (type) {
                "appsflyer" -> AppsFlyerUtilityController.createInstance(context)
                "nae" -> NAEUtilityController.createInstance(context)
                else -> throw Exception("Incorrect Attribution Provided")
            }
        }
    }
}
