/*
 * Singleton that runs the first registered deep-link processor whose matches accepts the URI and
 * returns true, or false when none match. Registration goes through addProcessor into a HashSet,
 * so duplicates collapse.
 */
package com.bralanor.coregame.common.deeplink.handler

import android.net.Uri
import com.bralanor.coregame.common.deeplink.processor.dlProcessor.DeepLinkProcessor
import com.bralanor.coregame.common.utility.log.Logger

object DefaultDeepLinkHandler: DeepLinkHandler {
    const val TAG = "DefaultDLHandler"
    private var deepLinkProcessors = HashSet<DeepLinkProcessor>()

    fun addProcessor(processor: DeepLinkProcessor) {
        deepLinkProcessors.add(processor)
    }

    override fun handle(uri: Uri, userChannel: String?): Boolean {
        // Set order is unspecified, so overlapping matchers make the chosen processor
        // unpredictable.
        deepLinkProcessors.forEach { processor ->
            if (processor.matches(uri)) {
                Logger.i(TAG, "handle :: $uri")
                processor.process(uri, userChannel)
                return true
            }
        }
        return false
    }
}
