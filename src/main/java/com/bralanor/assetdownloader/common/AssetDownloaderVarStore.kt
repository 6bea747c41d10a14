/*
 * Holds shared state for the download module: a replaceable coroutine scope and one lazily built
 * DownloaderCommunicationController.
 */
package com.bralanor.assetdownloader.common

import android.content.Context
import com.bralanor.pgdownloader.communication.DownloaderCommunicationController
import com.bralanor.pgeventbus.PGEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object AssetDownloaderVarStore {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this scope.
     */
    internal var coroutineScope = CoroutineScope(SupervisorJob())

    @Volatile
    internal var downloadCommunicationController: DownloaderCommunicationController? = null

    fun setCoroutineScope(scope: CoroutineScope) {
        coroutineScope = scope
    }

    fun initDownloadModule(
        context: Context,
        controllerType: String,
        eventBus: PGEventBus
    ) {
        // Double-checked locking: the volatile read skips the lock once the controller exists, and
        // the inner check stops racing callers from building two. Later calls with different
        // arguments are ignored.
        if (downloadCommunicationController == null) {
            synchronized(this) {
                if (downloadCommunicationController == null) {
                    downloadCommunicationController = DownloaderCommunicationController(
                        context,
                        controllerType,
                        eventBus
                    )
                }
            }
        }
    }
}
