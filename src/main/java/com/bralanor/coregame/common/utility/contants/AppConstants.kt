/*
 * Collects environment names, endpoint paths, a content type, channel ids and image file names
 * used across the app.
 */
package com.bralanor.coregame.common.utility.contants

object AppConstants {
    /**
     * The only mutable member, starting at -1 until some code assigns it; every other member is a
     * compile-time constant.
     */
    var edsConnectionStartTime: Long = -1
    const val PROD = "prod"
    const val SANDBOX = "sandbox"
    const val RE_EVALUTE_PLAYER_LIMIT_URL = "player/reEvaluatePlayerLimit"
    const val CONTENT_TYPE_APPLICATION_JSON = "application/json"
    const val RETROFIT_CONTROLLER = "retrofit"
    const val BASE_GOOGLE_URL = "https://www.google.com"
    /**
     * Same value as EDSUtility's private RC_CHANNEL_ID.
     */
    const val RC_APP_CHANNEL_ID = 3
    const val MEC_APP_CHANNEL_ID = 2003
    const val MEC_LOGO_PNG = "meclogo.png"
    const val LOGIN_PNG = "login.png"
    const val SPLASH_PNG = "splash.png"
}
