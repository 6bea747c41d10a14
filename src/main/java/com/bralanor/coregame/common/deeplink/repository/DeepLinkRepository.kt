/*
 * Turns incoming deep-link URIs into a route type and an inferred target URI, kept as shared
 * singleton state for callers to read. URIs pushed through emitNewUri go into a BehaviorSubject.
 * The consumer that inferDeepLinkBasedOnConfiguration subscribes classifies each URI by the "rc"
 * route map of the configuration and by path patterns. It rewrites inferredUri, type and
 * isPortrait and fires one analytics event for the outcome. The consumer reads configuration when
 * a value arrives, so setConfiguration must run before a link is emitted for full routing.
 * clearDeepLinkData resets the per-link state, and clearInstance releases the subscription and
 * starts over with a fresh subject.
 */
package com.bralanor.coregame.common.deeplink.repository

import android.net.Uri
import android.text.TextUtils

import com.bralanor.coregame.common.deeplink.util.DeepLinkConstants
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.log.Logger

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.util.OpenHashSet
import io.reactivex.subjects.BehaviorSubject

object DeepLinkRepository {
    private const val TAG = "DeepLinkRepository"
    private var uri: Uri? = null
    /**
     * A BehaviorSubject replays its latest value to a new subscriber, so a URI emitted before
     * inferDeepLinkBasedOnConfiguration subscribes is still processed once it does.
     */
    private var deepLinkSubject: BehaviorSubject<Uri>? = BehaviorSubject.create()
    /**
     * Receives each observer created in inferDeepLinkBasedOnConfiguration and is emptied and
     * replaced in clearInstance.
     */
    private var deepLinkSubjectDisposable: vq.a_2? = vq.a_2()
    private var configuration: DeepLinkConfiguration? = null

    var type: DeepLinkRouteType? = null
        private set
    private var isPortrait = false
    /**
     * The URI the app should actually open; it differs from uri when a configured route supplies
     * its own URL or campaign info was appended.
     */
    var inferredUri: Uri? = null
        private set
    var branchParamMap: Map<String, String>? = null
    var dlSource: String? = null
    var afParamMap: Map<String, Any>? = null
    var ignoreGameState: Boolean = false
    var isLocationPermissionRequired: Boolean = false

    val URI: Uri?
        get() = uri

    /**
     * True only after the consumer has assigned both fields and no discard branch has cleared them
     * since.
     */
    val isDeepLinkDataAvailable: Boolean
        get() = inferredUri != null && type != null

    /**
     * isPortrait comes from the matched route or is forced for account pages, and
     * clearDeepLinkData resets it to landscape.
     */
    val orientationForWebView: String
        get() = if (isPortrait) "portrait" else "landscape"

    private fun addCampaignInfoToUri(inputURI: Uri) {
        val campaignInfo = inputURI.getQueryParameter("campaign_info")
        if (campaignInfo != null && inferredUri != null) {
            var path: String? = inferredUri?.path
            // appendEncodedPath inserts its own slash before a segment, so a leading slash is
            // dropped to avoid a double slash in the rebuilt path.
            if (path != null && path.isNotEmpty() && path[0] == '/') {
                path = path.substring(1)
            }
            val builder = Uri.Builder()
                .scheme(inferredUri?.scheme)
                .authority(inferredUri?.authority)
                .appendEncodedPath(path)
                .encodedQuery(inferredUri?.encodedQuery)
                .appendQueryParameter("campaign_info", campaignInfo)
                .fragment(inferredUri?.fragment)
            inferredUri = builder.build()
            Logger.d(TAG, "uri5 $inferredUri")
        }
    }

    /**
     * With a null configuration every emitted link stays routed as LOBBY with its raw URI.
     */
    fun setConfiguration(configuration: DeepLinkConfiguration?) {
        Logger.d(TAG, "config set :: Data is :: ${configuration?.config?.values}")
        this.configuration = configuration
    }

    /**
     * Subscribes one consumer to the current subject; results land in the shared fields, not a
     * return value. clearInstance calls this again after replacing the subject.
     */
    fun inferDeepLinkBasedOnConfiguration() {
        deepLinkSubject?.let { deepLinkUri ->
            val observer = ar.e_2<Uri>(object : Consumer<Uri> {
                override fun accept(newUri: Uri) {
                    Logger.d(TAG, "newUri:: $newUri")
                    inferredUri = newUri
                    // LOBBY is assigned before the configuration check, so with no configuration
                    // the raw link stays routed to the lobby while uri is left unset.
                    type = DeepLinkRouteType.LOBBY
                    Logger.d(TAG, "dl type1: $type")
                    if (null == configuration) return
                    Logger.d(TAG, "dl type2: $type")
                    uri = newUri
                    // Matches "poker" anywhere in the full string, including scheme, query and
                    // fragment.
                    val isPokerScheme = newUri.toString().contains("poker")
                    // Links for that host or containing "poker" skip the route table entirely and
                    // are routed as MYC with the raw URI.
                    if ((!TextUtils.isEmpty(newUri.host) && newUri.host?.contains("my11circle.com") == true) || isPokerScheme) {
                        inferredUri = newUri
                        type = DeepLinkRouteType.MYC
                        Logger.d(TAG, "dl type3: $type")
                        trackEventDLInferred(newUri)
                        return
                    }
                    // A URI with no host keeps the LOBBY default and raw inferredUri, with no
                    // event tracked.
                    if (!TextUtils.isEmpty(newUri.host)) {
                        val path = newUri.path
                        if (!TextUtils.isEmpty(path)) {
                            val deepLinkConfig = configuration?.config
                            // Everything below needs an "rc" entry; without one the link silently
                            // keeps the LOBBY default.
                            if (deepLinkConfig != null && deepLinkConfig.containsKey("rc")) {
                                val rcDeepLinkMap = deepLinkConfig["rc"]
                                // Runs for every path that reaches the "rc" lookup, matched or
                                // not, so the flag reflects the latest such link.
                                enableHandleLocationPermissionForRewardStore(path)
                                // The route table is keyed by the exact path string, leading slash
                                // included.
                                if (rcDeepLinkMap != null && rcDeepLinkMap.containsKey(path)) {
                                    val deepLinkRoute = rcDeepLinkMap[path]
                                    if (null != deepLinkRoute) {
                                        Logger.e(TAG, "accept :: Spa url is :: ${deepLinkRoute.spaUrl}")
                                        // spaUrl is tried before url and blank values fall
                                        // through; null leaves the raw link in place.
                                        val urlToParse = if (null != deepLinkRoute.spaUrl && deepLinkRoute.spaUrl?.isNotBlank() == true) {
                                            deepLinkRoute.spaUrl
                                        } else if (null != deepLinkRoute.url && deepLinkRoute.url?.isNotBlank() == true) {
                                            deepLinkRoute.url
                                        } else {
                                            null
                                        }
                                        Logger.e(TAG, "accept :: Url to Parse is :: $urlToParse")
                                        // Paths containing "poker" keep the raw URI even when the
                                        // route has a URL.
                                        if (urlToParse?.isNotEmpty() == true && newUri.path?.contains("poker") == false) {
                                            inferredUri = Uri.parse(urlToParse)
                                        }
                                        isPortrait = deepLinkRoute.isPortrait
                                        Logger.d(TAG, "uri1 = $inferredUri")
                                        // Campaign info is carried over only when a configured URL
                                        // replaced the link, since the raw link already carries
                                        // it.
                                        if (null != inferredUri && inferredUri != newUri) {
                                            addCampaignInfoToUri(newUri)
                                        }
                                    }
                                    // The raw query of add-cash links is saved to preferences even
                                    // when the route is discarded below.
                                    if (path?.contains("addCash") == true) {
                                        val query = newUri.query
                                        if (!TextUtils.isEmpty(query)) {
                                            PreferenceManager.getInstance().setQueryParams(query)
                                        }
                                    }
                                    if (inferredUri == null) {
                                        inferredUri = newUri
                                        Logger.d(TAG, "uri2 = $inferredUri")
                                    }
                                    // A route without a type discards the link; a LOBBY route also
                                    // needs a dl value the lobby supports.
                                    type = deepLinkRoute?.type
                                    if (type == null) {
                                        trackEventDLDiscardUnsupportedDL(newUri)
                                        clearDeepLinkData()
                                        Logger.d(TAG, "clearDeepLinkData1")
                                    } else if (type == DeepLinkRouteType.LOBBY &&
                                            !isSupportedByUnityLobby(newUri)) {
                                        trackEventDLDiscardUnsupportedLobbyDestination(newUri)
                                        clearDeepLinkData()
                                        Logger.d(TAG, "clearDeepLinkData2")
                                    } else {
                                        trackEventDLInferred(newUri)
                                    }
                                } else if (path?.contains("chatbot") == true) {
                                    inferredUri = newUri
                                    Logger.d(TAG, "uri3 = $inferredUri")
                                    type = DeepLinkRouteType.WEB_VIEW_FULL_SCREEN
                                    trackEventDLInferred(newUri)
                                } else if (path?.contains("rcspa/account") == true || path?.contains("rcspa/kyc") == true || path?.contains("/rcspa/withdraw") == true) {
                                    inferredUri = newUri
                                    Logger.d(TAG, "uri3 = $inferredUri")
                                    type = DeepLinkRouteType.WEB_VIEW_FULL_SCREEN
                                    // Account, KYC and withdraw pages are always shown in portrait
                                    isPortrait = true
                                    trackEventDLInferred(newUri)
                                } else if (path?.contains(".html") == true) {
                                    inferredUri = newUri
                                    Logger.d(TAG, "uri4 = $inferredUri")
                                    type = DeepLinkRouteType.WEB_VIEW_FULL_SCREEN
                                    trackEventDLInferred(newUri)
                                } else {
                                    // Unsupported path: only track the discard
                                    trackEventDLDiscardUnsupportedLinkPath(newUri)
                                }
                            }
                        } else {
                            // Host present but path empty.
                            trackEventEmptyDL(newUri)
                        }
                        Logger.d(TAG, "inferredUri $inferredUri , type $type")
                    }
                }
            })
            // Each call adds another subscriber; the observer is also handed to the container so
            // clearInstance can release it.
            deepLinkUri.subscribe(observer)
            deepLinkSubjectDisposable?.c(observer)
        }
    }

    private fun enableHandleLocationPermissionForRewardStore(path: String?) {
        // Exact, case-sensitive match; a null path yields false.
        isLocationPermissionRequired = path?.equals("/rewardzStore") ?: false
    }

    private fun trackEventEmptyDL(uri: Uri) {
        // All discard events share this label and differ only in the fail code.
        AnalyticsUtil.trackEventWithMetaData(
            category = "clickStreamData",
            action = "action_failed",
            label = "deepLinking/deepLinkDiscarded",
            "",
            nativeFailCode = "EMPTY_DEEP_LINK_PATH",
            nativeFailDescription = "EMPTY_DEEP_LINK_PATH",
            extractedDeepLink = uri.toString(),
            dlSource = dlSource,
            dlCampaignInfo = uri.getQueryParameter("campaign_info")
        )
    }

    /**
     * Reports both the received link and the resolved inferredUri, so it is called only after
     * inferredUri has been set for the chosen branch.
     */
    private fun trackEventDLInferred(uri: Uri) {
        AnalyticsUtil.trackEventWithMetaData(
            category = "clickStreamData",
            action = "action_succeeded",
            label = "deepLinking/actualUrlInferred",
            "",
            extractedDeepLink = uri.toString(),
            dlSource = dlSource,
            dlCampaignInfo = uri.getQueryParameter("campaign_info"),
            actualDeepLink = inferredUri.toString()
        )
    }

    private fun trackEventDLDiscardUnsupportedDL(uri: Uri) {
        AnalyticsUtil.trackEventWithMetaData(
            category = "clickStreamData",
            action = "action_failed",
            label = "deepLinking/deepLinkDiscarded",
            "",
            nativeFailCode = "UNSUPPORTED_DEEP_LINK_TYPE",
            nativeFailDescription = "UNSUPPORTED_DEEP_LINK_TYPE",
            extractedDeepLink = uri.toString(),
            dlSource = dlSource,
            dlCampaignInfo = uri.getQueryParameter("campaign_info")
        )
    }

    private fun trackEventDLDiscardUnsupportedLinkPath(uri: Uri) {
        AnalyticsUtil.trackEventWithMetaData(
            category = "clickStreamData",
            action = "action_failed",
            label = "deepLinking/deepLinkDiscarded",
            "",
            nativeFailCode = "UNSUPPORTED_DEEP_LINK_PATH",
            nativeFailDescription = "UNSUPPORTED_DEEP_LINK_PATH",
            extractedDeepLink = uri.toString(),
            dlSource = dlSource,
            dlCampaignInfo = uri.getQueryParameter("campaign_info")
        )
    }

    private fun trackEventDLDiscardUnsupportedLobbyDestination(uri: Uri) {
        AnalyticsUtil.trackEventWithMetaData(
            category = "clickStreamData",
            action = "action_failed",
            label = "deepLinking/deepLinkDiscarded",
            "",
            nativeFailCode = "UNSUPPORTED_DEEP_LINK_LOBBY_DESTINATION",
            nativeFailDescription = "UNSUPPORTED_DEEP_LINK_LOBBY_DESTINATION",
            extractedDeepLink = uri.toString(),
            dlSource = dlSource,
            dlCampaignInfo = uri.getQueryParameter("campaign_info")
        )
    }

    /**
     * Resets per-link state but keeps configuration, the subject and isLocationPermissionRequired.
     */
    fun clearDeepLinkData() {
        Logger.d(TAG, "clearDeepLinkData")
        type = null
        inferredUri = null
        uri = null
        branchParamMap = null
        dlSource = null
        afParamMap = null
        ignoreGameState = false
        isPortrait = false
    }

    /**
     * Drops the current subject, so its last URI is no longer replayed, then subscribes afresh to
     * a new empty subject.
     */
    fun clearInstance() {
        val disposable = deepLinkSubjectDisposable
        // Release the tracked subscriptions before disposing the container
        if (disposable != null && !disposable.b) {
            var cleared = false
            var disposables: OpenHashSet<Disposable>? = null
            synchronized(disposable) {
                // Rechecked under the lock so that when two callers pass the outer check, only one
                // takes the set and clears the field.
                if (!disposable.b) {
                    disposables = disposable.a
                    disposable.a = null
                    cleared = true
                }
            }
            if (cleared) {
                // Runs outside the lock on the set taken above.
                vq.a_2.d(disposables)
            }
        }
        deepLinkSubjectDisposable?.dispose()
        // A fresh subject and container, observed again, so links emitted after this are inferred.
        deepLinkSubject = BehaviorSubject.create()
        deepLinkSubjectDisposable = vq.a_2()
        clearDeepLinkData()
        inferDeepLinkBasedOnConfiguration()
    }

    /**
     * The subject keeps this as its latest value, so a subscription made later still receives it.
     */
    fun emitNewUri(uri: Uri) {
        deepLinkSubject?.run {
            onNext(uri)
        }
    }

    /**
     * Requires the dl query parameter to be present and listed in
     * DeepLinkConstants.unityDeeplinkPaths; a link without dl is rejected.
     */
    fun isSupportedByUnityLobby(uri: Uri): Boolean {
        val destination = uri.getQueryParameter("dl")
        return !TextUtils.isEmpty(destination) && destination in DeepLinkConstants.unityDeeplinkPaths
    }
}
