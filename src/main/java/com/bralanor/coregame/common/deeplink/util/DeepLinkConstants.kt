/*
 * Event identifiers for attribution analytics, and the set of lobby destinations checked for deep
 * links.
 */
package com.bralanor.coregame.common.deeplink.util

object DeepLinkConstants {
    const val EVENT_ID_ATTRIBUTION_INIT_SESSION_FAILURE = "attribution_init_session_failure"
    const val EVENT_ID_ATTRIBUTION_INIT_TIME = "attribution_init_time"

    /** The lobby destinations (the dl query parameter) that the Unity lobby opens. */
    val unityDeeplinkPaths: Collection<String> =
        setOf("lobby", "addCash", "tournaments", "promotions", "rewardzStore", "myAccount", "referAFriend")
}
