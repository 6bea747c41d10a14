package com.bralanor.coregame.rnmodule.reverie.prioritydownloader.handler

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.rnmodule.reverie.prioritydownloader.interactor.RNDownloadManagerInteractor
import com.bralanor.coregame.rnmodule.reverie.prioritydownloader.model.DeleteAssetsTTLPayload
import com.bralanor.coregame.rnmodule.reverie.prioritydownloader.model.DeleteFolderPayload
import fn.a_2
import zm.i_2

object RNPriorityDownloadHandler {

    const val TAG = "PriorityDownloadHandler"

    private val rnDownloadManagerInteractor by lazy {
        RNDownloadManagerInteractor(
            KrakenApplication.mAppContext,
            KrakenApplication.eventBus
        )
    }

    fun addAssetsToDownloadQueue(downloadRequest: String) {
        rnDownloadManagerInteractor.addDownloadToPriorityQueue(downloadRequest)
    }

    fun deleteAssetFolders(deletionData: String) {
        try {
            Logger.d(TAG, "Received payload $deletionData for deletion")
            val parser = i_2()
            val payload = parser.e(
                deletionData, object : a_2<DeleteFolderPayload>() {}.type
            ) as DeleteFolderPayload
            rnDownloadManagerInteractor.deleteFolders(payload.rootPath, payload.folders)
        } catch (e: Exception) {
            CrashlyticsUtility.logException(e)
        }
    }

    fun deleteAssetsOverTTL(deletionData: String) {
        try {
            val parser = i_2()
            val payload = parser.e(
                deletionData, object : a_2<DeleteAssetsTTLPayload>() {}.type
            ) as DeleteAssetsTTLPayload
            rnDownloadManagerInteractor.deleteFilesOverTTL(payload.rootFolder, payload.ttlInMillis)
        } catch (e: Exception) {
            CrashlyticsUtility.logException(e)
        }
    }
}
