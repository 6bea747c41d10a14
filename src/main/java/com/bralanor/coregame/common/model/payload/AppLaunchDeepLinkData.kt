/*
 * Both fields start null and stay null unless set, so readers must handle that.
 */
package com.bralanor.coregame.common.model.payload

/**
 * The deepLinkData extra of a cold start from a link: where the launch came from and its payload.
 */
class AppLaunchDeepLinkData {
    var source: String? = null
    var payload: DeeplinkPayload? = null
}
