/*
 * Runs without showing a screen: onCreate finds a link on its launching intent, passes it through
 * DeepLinkRepository and the handler that fits, and finishes at once. Before the first instance is
 * created, the companion loads the route configuration from a raw resource and registers one
 * RouteDeepLinkProcessor per route type with both handlers. handleDeeplink chooses the attribution
 * handler whenever a channel comes with the link.
 */
package com.bralanor.coregame.common.deeplink

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.R
import com.bralanor.coregame.common.deeplink.handler.DefaultDLAttributionHandler
import com.bralanor.coregame.common.deeplink.handler.DefaultDeepLinkHandler
import com.bralanor.coregame.common.deeplink.listener.DeeplinkCallbackListener
import com.bralanor.coregame.common.deeplink.processor.RouteDeepLinkProcessor
import com.bralanor.coregame.common.deeplink.repository.DeepLinkConfiguration
import com.bralanor.coregame.common.deeplink.repository.DeepLinkRepository
import com.bralanor.coregame.common.deeplink.repository.DeepLinkRouteType
import com.bralanor.coregame.common.utility.log.Logger
import com.google.gson.Gson

/**
 * The entry for the app's links and notification taps: it hands the link to the deep-link code,
 * whose processors start the screen the link resolves to, then finishes.
 */
class DeepLinkActivity : Activity(), DeeplinkCallbackListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d(TAG, "onCreate :: ${intent.data}")
        // Handling runs synchronously, so finish comes only after the handlers have acted; an
        // intent without a link just finishes.
        getDeepLinkUriFromIntent()?.let { handleDeeplink(it, null) }
        finish()
    }

    /** A VIEW intent's link, or the link a notification tap carries in its deeplink extra. */
    override fun getDeepLinkUriFromIntent(): Uri? =
        intent?.data ?: intent?.getStringExtra(EXTRA_DEEPLINK)?.let { Uri.parse(it) }

    /**
     * DeepLinkRepository resolves the link's route and the processor of that route starts its
     * screen; a link no processor takes is discarded. A link an attribution provider resolved comes
     * with its campaign (userChannel), the link's source.
     */
    override fun handleDeeplink(uri: Uri, userChannel: String?) {
        // Set before emitNewUri, so anything it triggers reads this link's channel; a null channel
        // also clears the previous one.
        DeepLinkRepository.dlSource = userChannel
        DeepLinkRepository.emitNewUri(uri)
        // A null channel means a plain link, taken by DefaultDeepLinkHandler; any channel, even an
        // empty one, goes to the attribution handler.
        val handled = if (userChannel == null) {
            DefaultDeepLinkHandler.handle(uri)
        } else {
            DefaultDLAttributionHandler.handle(uri, userChannel)
        }
        // A false result is only logged; the activity still finishes.
        if (!handled) Logger.d(TAG, "handleDeeplink :: discarded $uri")
    }

    companion object {
        private const val TAG = "DeepLinkActivity"
        private const val EXTRA_DEEPLINK = "deeplink"

        // The routes the app ships, and a processor for each route type. clearInstance leaves the
        // repository with one observer of its links, however often it ran before.
        init {
            // Runs once per process, on the thread that first loads the class; a failed read or
            // parse throws from class initialization, so the activity cannot be created.
            val json = KrakenApplication.applicationContext.resources.openRawResource(R.raw.deeplink_config)
                .bufferedReader().use { it.readText() }
            DeepLinkRepository.setConfiguration(Gson().fromJson(json, DeepLinkConfiguration::class.java))
            DeepLinkRepository.clearInstance()
            // values() keeps declaration order, so processors are added for LOBBY, MYC and
            // WEB_VIEW_FULL_SCREEN in turn, and the same instance is registered with both
            // handlers.
            DeepLinkRouteType.values().map { RouteDeepLinkProcessor(it) }.forEach {
                DefaultDeepLinkHandler.addProcessor(it)
                DefaultDLAttributionHandler.addProcessor(it)
            }
        }
    }
}
