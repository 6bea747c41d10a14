/*
 * Existence checks answer at once on the caller's thread, while deletions are only launched, so a
 * check right after deleteFile may still find the file. Construction registers the download module
 * with the given PGEventBus, so the module is ready before the first request is posted.
 */
package com.bralanor.coregame.rnmodule.reverie.prioritydownloader.interactor

import android.content.Context
import com.bralanor.assetdownloader.common.AssetDownloaderVarStore
import com.bralanor.assetdownloader.common.CoroutineDispatcherProvider
import com.bralanor.assetdownloader.event.EventConstants
import com.bralanor.assetdownloader.interfaces.DownloadManagerSubscriber
import com.bralanor.assetdownloader.model.AssetsDownloadRequest
import com.bralanor.assetdownloader.util.FileUtils
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.pgdownloader.communication.events.DownloadRequest
import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * The RN side's asset files: FileUtils handles them under the app's files directory (deletions
 * run in the asset downloader's scope, on its IO dispatcher), and the downloader module, which
 * this starts, downloads them, a request a file, answering to the PRIORITY_ASSET_DOWNLOAD_TYPE
 * module. Each completed file is told to the RN side as PRIORITY_ASSET_DOWNLOAD_SUCCESS.
 */
class RNDownloadManagerInteractor(context: Context, private val eventBus: PGEventBus) : DownloadManagerSubscriber {

    /**
     * Built from the constructor's context; it does all the path work for both the checks and the
     * deletions.
     */
    private val fileUtils = FileUtils(context)
    private val gson = Gson()

    init {
        AssetDownloaderVarStore.initDownloadModule(context, EventConstants.DOWNLOAD_MODULE_TYPE, eventBus)
    }

    override fun checkIfFileExists(filePath: String) = fileUtils.checkIfFileExists(filePath)

    override fun checkIfFileExists(folderPath: String, filePath: String) = fileUtils.checkIfFileExists(folderPath, filePath)

    override fun deleteFile(filePath: String) = onIO { fileUtils.deleteFile(filePath) }

    override fun deleteFilesOverTTL(path: String, ttl: Long) = onIO { fileUtils.deleteFilesOverTTL(path, ttl) }

    override fun deleteFolders(rootPath: String, paths: List<String>) = onIO { fileUtils.deleteFolders(rootPath, paths) }

    override fun deleteFolder(folderPath: String) = onIO { fileUtils.deleteFolder(folderPath) }

    private fun onIO(work: () -> Unit) {
        // launch returns at once, so a failure inside work surfaces in
        // AssetDownloaderVarStore.coroutineScope, not in the caller.
        AssetDownloaderVarStore.coroutineScope.launch(CoroutineDispatcherProvider.IO) { work() }
    }

    /** Takes an AssetsDownloadRequest as JSON. */
    override fun addDownloadToPriorityQueue(downloadRequest: String) {
        // Malformed JSON throws JsonSyntaxException here, before any event is posted.
        val request = gson.fromJson(downloadRequest, AssetsDownloadRequest::class.java)
        // Posts one event per URL, all sharing the same folder path; a request with three URLs
        // posts three separate download events.
        request.assetsUrls.forEach {
            eventBus.postEvent(
                PGEvent(
                    EventInfo(EventConstants.DOWNLOAD_MODULE_NAME, EventConstants.DOWNLOAD_MODULE_TYPE),
                    gson.toJson(DownloadRequest(it, request.assetsFolderPath)),
                    EventInfo(EventConstants.PRIORITY_ASSET_DOWNLOAD_SUCCESS, EventConstants.PRIORITY_ASSET_DOWNLOAD_TYPE)
                )
            )
        }
    }

    /**
     * Passes the message on without parsing it, so its format is whatever the downloader sent.
     */
    override fun onResponseRecieved(message: String) {
        eventBus.postEvent(
            PGEvent(EventInfo(EventConstants.PRIORITY_ASSET_DOWNLOAD_SUCCESS, DynamicFeatureCommunicator.RN_BRIDGE_TYPE), message)
        )
    }
}
