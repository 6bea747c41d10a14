/*
 * Singleton that passes an attribution URI to the first registered processor whose matches accepts
 * it, and returns whether any did. Processors sit in a HashSet, so an equal processor is kept
 * once.
 */
package com.bralanor.coregame.common.deeplink.handler

import android.net.Uri
import com.bralanor.coregame.common.deeplink.processor.dlUriAttributionProcessor.DeepLinkAttributionProcessor
import com.bralanor.coregame.common.utility.log.Logger

object DefaultDLAttributionHandler: DLAttributionHandler {
    const val TAG = "DefaultDLUriHandler"
    /**
     * HashSet iteration does not follow insertion order, so when several processors match, which
     * one runs is not fixed.
     */
    private var deepLinkAttributionProcessors = HashSet<DeepLinkAttributionProcessor>()

    fun addProcessor(processor: DeepLinkAttributionProcessor) {
        deepLinkAttributionProcessors.add(processor)
    }

    override fun handle(uri: Uri, userChannel: String?): Boolean {
        Logger.d(TAG, "handle")
        deepLinkAttributionProcessors.forEach { processor ->
            if (processor.matches(uri)) {
                Logger.i(TAG, "matchFound: ${processor.javaClass.simpleName}")
                processor.process(uri, userChannel)
                // Returning here stops the loop, so at most one processor handles a URI.
                return true
            }
        }
        return false
    }
}
