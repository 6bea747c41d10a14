/*
 * The Gson target for the route file; a file without config leaves the map null.
 */
package com.bralanor.coregame.common.deeplink.repository

/**
 * The configured link routes, by product ("rc") and then by link path.
 */
class DeepLinkConfiguration {
    var config: Map<String, Map<String, DeepLinkRoute>>? = null
}
