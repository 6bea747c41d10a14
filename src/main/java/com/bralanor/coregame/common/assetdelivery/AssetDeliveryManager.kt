/*
 * Downloads a named Play asset pack in the background and reports its progress to logs,
 * Crashlytics and analytics. installPack runs only on asset-delivery builds. On an IO coroutine it
 * either treats a pack that already has a location as complete, or registers a state listener and
 * requests the fetch. The listener logs each status, and on COMPLETED it checks the pack's
 * location again before calling updateDownloadStatusToUnity and sending the completion event.
 * getAbsoluteAssetPath turns a path relative to the pack into a full file path once the pack has a
 * location.
 */
package com.bralanor.coregame.common.assetdelivery

import android.content.Context

import com.bralanor.coregame.BuildConfig
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.dynamicasset.BaseDynamicAssetManager
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.google.android.play.core.assetpacks.AssetPackLocation
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import com.google.android.play.core.assetpacks.AssetPackState
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONObject

object AssetDeliveryManager : BaseDynamicAssetManager() {

    private const val TAG = "AssetDeliveryManager"
    /**
     * Obtained from the application context when this object is first used; every location query,
     * fetch and listener below goes through this one instance.
     */
    private val assetPackManager: AssetPackManager =
        AssetPackManagerFactory.getInstance(KrakenApplication.mAppContext)

    /**
     * SupervisorJob stops one failed launch from cancelling the whole scope, so later installPack
     * calls can still launch; Dispatchers.IO keeps pack lookups off the caller's thread.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Recomputed on each read; it is true only for the RC Play Store flavor with the
     * DYNAMIC_RN_ASSET_DELIVERY_PS_BUILD flag set, and both installPack and
     * sendDynamicAssetDeliveryEvents do nothing when it is false.
     */
    val isAssetDeliveryBuild: Boolean
        get() {
            return FlavorManager.isRCPlaystoreFlavor() && BuildConfig.DYNAMIC_RN_ASSET_DELIVERY_PS_BUILD
        }

    /**
     * Returns at once; the location check and fetch request run later on coroutineScope, and
     * mContext is only passed on to the listener.
     */
    fun installPack(packName: String, mContext: Context) {
        if (!isAssetDeliveryBuild) {
            Logger.d(TAG, "Not an asset delivery build! ")
            return
        }
        coroutineScope.launch {
            if (isPackInstalled(packName)) {
                FirebaseCrashlytics.getInstance().log("ADM - Pack already downloaded")
                handlePackAlreadyInstalledScenario(packName)
            } else {
                // The listener is registered before fetch so it is already in place for the state
                // updates that the request produces.
                registerListener(mContext)
                Logger.d(TAG, "Starting download of $packName")
                FirebaseCrashlytics.getInstance().log("ADM - Starting download of assetPack")
                assetPackManager.fetch(listOf(packName))
                // Sent as soon as the fetch request has been issued; actual download progress
                // arrives only through the listener.
                sendDynamicAssetDeliveryEvents("mec_bgapp_download_init")
            }
        }
    }

    /**
     * A pack counts as installed exactly when the manager returns a non-null location for it; the
     * files inside are not checked.
     */
    fun isPackInstalled(packName: String): Boolean {
        val assetPackPath = getAssetPackLocation(packName)
        if (assetPackPath != null) {
            Logger.d(TAG, "isPackInstalled :: Location : $assetPackPath")
            return true
        }
        Logger.d(TAG, "isPackInstalled :: Asset Pack $packName not found!!")
        return false
    }

    /**
     * The lambda runs for each AssetPackState update Play delivers and branches on its status
     * code.
     */
    internal fun registerListener(context: Context) {
        assetPackManager.registerListener { assetPackState ->
            // Asset pack status codes
            when (assetPackState.status()) {
                // Only COMPLETED updates status and sends events, the rest only log.
                AssetPackStatus.UNKNOWN -> {
                    Logger.e(TAG, "Asset pack status unknown")
                    FirebaseCrashlytics.getInstance().log("ADM - Pack Download state unknown")
                }
                AssetPackStatus.PENDING -> {
                    Logger.d(TAG, "Pending state for ${assetPackState.name()}")
                    FirebaseCrashlytics.getInstance().log("ADM - Pack download pending")
                }
                AssetPackStatus.DOWNLOADING -> handleDownloadingStatus(assetPackState, context)
                AssetPackStatus.TRANSFERRING -> {
                    Logger.d(TAG, "Downloaded ${assetPackState.name()} , now transferring")
                    FirebaseCrashlytics.getInstance().log("ADM - Pack downloaded, transferring")
                }
                AssetPackStatus.COMPLETED -> {
                    Logger.d(
                        TAG,
                        "Completed download and transfer of ${assetPackState.name()}"
                    )
                    FirebaseCrashlytics.getInstance()
                        .log("ADM - Pack downloaded and transferred!")
                    // The pack is looked up again by its reported name, so completion events
                    // follow only when a location really exists.
                    checkPackDownloadAndUpdateStatus(assetPackState.name(), context)
                }
                AssetPackStatus.FAILED -> {
                    Logger.e(
                        TAG,
                        "Failed downloading ${assetPackState.name()} with erroCode ${assetPackState.errorCode()}"
                    )
                    FirebaseCrashlytics.getInstance()
                        .log("ADM - Pack download failed with errorCode : ${assetPackState.errorCode()}")
                }
                AssetPackStatus.CANCELED -> FirebaseCrashlytics.getInstance()
                    .log("ADM - Pack download cancelled")
                AssetPackStatus.WAITING_FOR_WIFI -> FirebaseCrashlytics.getInstance()
                    .log("ADM - Pack download Waiting for Wifi")
                AssetPackStatus.NOT_INSTALLED -> {
                    Logger.d(
                        TAG,
                        "Currently ${assetPackState.name()} is not yet downloaded"
                    )
                    FirebaseCrashlytics.getInstance().log("ADM - Pack not yet installed yet")
                }
            }
        }
    }

    private fun handleDownloadingStatus(assetPackState: AssetPackState, context: Context) {
        try {
            // Example: 2,500,000 of 10,000,000 bytes gives 25.0, logged as 25.00. Because the
            // arithmetic is in Double, a zero total gives NaN or infinity rather than an
            // exception.
            val percentDone =
                100.0 * assetPackState.bytesDownloaded() / assetPackState.totalBytesToDownload()
            val format = "%.2f"
            Logger.d(TAG, "PercentDone=" + String.format(format, percentDone))
            FirebaseCrashlytics.getInstance()
                .log("ADM - Pack download percentage " + String.format(format, percentDone))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkPackDownloadAndUpdateStatus(packName: String, context: Context) {
        val assetPackPath = getAssetPackLocation(packName)
        if (assetPackPath != null) {
            Logger.d(TAG, assetPackPath.toString())
            // These calls run only when the pack has a location; a COMPLETED status without one is
            // only logged.
            updateDownloadStatusToUnity()
            sendDownloadCompleteEvent()
        } else {
            Logger.d(TAG, "Location for packName not found!")
            FirebaseCrashlytics.getInstance()
                .log("ADM - Pack download completed yet asset Pack not found in location!")
        }
    }

    /**
     * Reached from installPack when the pack already has a location; it bypasses the listener and
     * sends the completion event directly, without calling updateDownloadStatusToUnity.
     */
    internal fun handlePackAlreadyInstalledScenario(packName: String) {
        Logger.d(TAG, "Already installed $packName !")
        sendDownloadCompleteEvent()
    }

    private fun getAssetPackLocation(packName: String): AssetPackLocation? {
        return assetPackManager.getPackLocation(packName)
    }

    private fun sendDownloadCompleteEvent() {
        // The persisted flag is checked and then set, so after the first completion from either
        // path, later completions send nothing.
        if (!PreferenceManager.getInstance().getDynamicRNDownloadCompletedStatus()) {
            PreferenceManager.getInstance().setDynamicRNDownloadCompleted(true)
            sendDynamicAssetDeliveryEvents("mec_bgapp_download_complete")
        }
    }

    /**
     * Builds a flat JSON string holding the fixed event name, an empty url, the given id, the user
     * id, the app version and a millisecond timestamp, with the device id serialized as a JSON
     * string inside metadata_extra. It then passes this to AnalyticsUtil.
     */
    internal fun sendDynamicAssetDeliveryEvents(eventId: String) {
        if (isAssetDeliveryBuild) {
            val metaJsonObject = JSONObject()
            metaJsonObject.put(
                "deviceId",
                NativeUtil.getDeviceId(KrakenApplication.applicationContext)
            )
            val metaData = metaJsonObject.toString()
            val customJsonObject = JSONObject()
            customJsonObject.put("event", "gtm.download")
            customJsonObject.put("id", eventId)
            customJsonObject.put("url", "")
            customJsonObject.put("userId", PreferenceManager.getInstance().userId)
            customJsonObject.put("app_version", BuildConfig.VERSION_NAME)
            customJsonObject.put("metadata_extra", metaData)
            customJsonObject.put("timestamp", System.currentTimeMillis().toString())
            val customData = customJsonObject.toString()
            AnalyticsUtil.sendAnalyticsEvent(
                "clickStreamData",
                AnalyticsUtil.createAnalyticsPayload(customData)
            )
        }
    }

    fun getAbsoluteAssetPath(
        assetPack: String,
        relativeAssetPath: String
    ): String? {
        // Returns null when the pack has no location or that location has no assets path. Example:
        // an assets path of /data/x/assets with img/a.png gives /data/x/assets/img/a.png.
        val assetPackPath = getAssetPackLocation(assetPack) ?: return null
        val assetsPath: String = assetPackPath.assetsPath() ?: return null
        return "$assetsPath/$relativeAssetPath"
    }
}
