/*
 * Holds one configured deep-link route, with its type, orientation and candidate URLs, where
 * spaUrl resolves to the most specific non-blank URL.
 */
package com.bralanor.coregame.common.deeplink.repository

class DeepLinkRoute {
    var type: DeepLinkRouteType? = null
        private set
    var url: String? = null
        private set
    var isPortrait = false
        private set
    private var v1Url: String? = null
    private var v2Url: String? = null

    // The v2 URL wins over the v1 URL, which wins over the plain SPA URL
    var spaUrl: String? = null
        get() = if (null != v2Url && !v2Url!!.isBlank()) {
            v2Url
        } else if (null != v1Url && !v1Url!!.isBlank()) {
            v1Url
        } else {
            field
        }
        private set
}
