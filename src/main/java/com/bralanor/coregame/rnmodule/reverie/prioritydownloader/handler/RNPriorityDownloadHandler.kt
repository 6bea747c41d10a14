/*
 * A singleton event-bus module for priority asset downloads, serving as the bridge between RN
 * requests and an RNDownloadManagerInteractor. onRequest dispatches on the event name: queue
 * additions, folder cleanup and TTL deletion come from the RN side. Download completions come from
 * the downloader module. The delete paths parse their JSON payloads with Gson into the two payload
 * classes. Any parse or deletion exception is reported to Crashlytics and swallowed. The
 * interactor is built on first use from the application context and event bus, so both must be set
 * before the first request arrives.
 */
package com.bralanor.coregame.rnmodule.reverie.prioritydownloader.handler

import com.bralanor.assetdownloader.event.EventConstants
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.nativecomm.rn.RNComplexEvent
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.rnmodule.reverie.prioritydownloader.interactor.RNDownloadManagerInteractor
import com.bralanor.coregame.rnmodule.reverie.prioritydownloader.model.DeleteAssetsTTLPayload
import com.bralanor.coregame.rnmodule.reverie.prioritydownloader.model.DeleteFolderPayload
import com.bralanor.pgdownloader.communication.DownloaderCommunicationController
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import eventbus.RequestHandler

object RNPriorityDownloadHandler : PGModuleInterface {

    const val TAG = "PriorityDownloadHandler"

    /**
     * Kotlin's default lazy is synchronized, so concurrent first requests still create a single
     * interactor.
     */
    private val rnDownloadManagerInteractor by lazy {
        RNDownloadManagerInteractor(
            KrakenApplication.mAppContext,
            KrakenApplication.eventBus
        )
    }

    fun addAssetsToDownloadQueue(downloadRequest: String) {
        // Unlike the delete paths, this call is not wrapped in a try, so its exceptions reach the
        // bus caller.
        rnDownloadManagerInteractor.addDownloadToPriorityQueue(downloadRequest)
    }

    fun deleteAssetFolders(deletionData: String) {
        try {
            Logger.d(TAG, "Received payload $deletionData for deletion")
            val parser = Gson()
            val payload = parser.fromJson(
                deletionData, object : TypeToken<DeleteFolderPayload>() {}.type
            ) as DeleteFolderPayload
            rnDownloadManagerInteractor.deleteFolders(payload.rootPath, payload.folders)
        } catch (e: Exception) {
            CrashlyticsUtility.logException(e)
        }
    }

    fun deleteAssetsOverTTL(deletionData: String) {
        try {
            val parser = Gson()
            // Gson does not run the Kotlin default, but a missing ttlInMillis still reads as 0,
            // the JVM default for a long.
            val payload = parser.fromJson(
                deletionData, object : TypeToken<DeleteAssetsTTLPayload>() {}.type
            ) as DeleteAssetsTTLPayload
            rnDownloadManagerInteractor.deleteFilesOverTTL(payload.rootFolder, payload.ttlInMillis)
        } catch (e: Exception) {
            CrashlyticsUtility.logException(e)
        }
    }

    /**
     * The bus module of PRIORITY_ASSET_DOWNLOAD_TYPE: the RN side's requests come to it by their
     * RNComplexEvent names, and the downloader module's results for the queued assets come back.
     */
    override fun getType() = EventConstants.PRIORITY_ASSET_DOWNLOAD_TYPE

    /**
     * Events pass through unchanged.
     */
    override fun convert(pgEvent: PGEvent): PGEvent? = pgEvent

    /**
     * Always returns null, because this module answers no synchronous requests.
     */
    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

    @RequestHandler
    fun onRequest(pgEvent: PGEvent) {
        when (pgEvent.eventData.name) {
            RNComplexEvent.ADD_ASSETS_TO_DOWNLOAD_QUEUE -> addAssetsToDownloadQueue(pgEvent.payloadInfo)
            RNComplexEvent.CLEAN_LEGO_CACHE -> deleteAssetFolders(pgEvent.payloadInfo)
            RNComplexEvent.DELETE_ASSETS_OVER_TTL -> deleteAssetsOverTTL(pgEvent.payloadInfo)
            // The raw completion payload is handed to the interactor, which owns the queue these
            // assets were added to.
            DownloaderCommunicationController.DOWNLOAD_COMPLETED -> rnDownloadManagerInteractor.onResponseRecieved(pgEvent.payloadInfo)
        }
    }
}
