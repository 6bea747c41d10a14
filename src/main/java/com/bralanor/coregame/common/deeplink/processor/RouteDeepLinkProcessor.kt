/*
 * Serves both processor interfaces with one class, one instance per route type. It claims a link
 * only when the repository has resolved it to its own type, and opens it through
 * KrakenApplication.handleUrl.
 */
package com.bralanor.coregame.common.deeplink.processor

import android.net.Uri
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.processor.dlProcessor.DeepLinkProcessor
import com.bralanor.coregame.common.deeplink.processor.dlUriAttributionProcessor.DeepLinkAttributionProcessor
import com.bralanor.coregame.common.deeplink.repository.DeepLinkRepository
import com.bralanor.coregame.common.deeplink.repository.DeepLinkRouteType

/**
 * Takes the links DeepLinkRepository resolved to its route type (a lobby link only with a
 * destination the Unity lobby opens) and starts the screen for the resolved link the way
 * KrakenApplication.handleUrl builds it.
 */
class RouteDeepLinkProcessor(private val routeType: DeepLinkRouteType) : DeepLinkProcessor, DeepLinkAttributionProcessor {

    /**
     * The repository holds a single type, so among processors built one per type, only that type's
     * processor can match; a lobby link whose destination the lobby doesn't support is declined.
     */
    override fun matches(uri: Uri): Boolean =
        DeepLinkRepository.isDeepLinkDataAvailable && DeepLinkRepository.type == routeType &&
            (routeType != DeepLinkRouteType.LOBBY || DeepLinkRepository.isSupportedByUnityLobby(uri))

    override fun process(uri: Uri, userChannel: String?) {
        // The repository's inferred link takes precedence over the raw one; userChannel is not
        // used here.
        KrakenApplication.handleUrl(DeepLinkRepository.inferredUri ?: uri)
    }
}
