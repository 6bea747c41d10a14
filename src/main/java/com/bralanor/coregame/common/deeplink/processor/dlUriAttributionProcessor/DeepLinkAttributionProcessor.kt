/*
 * The same two-call shape as DeepLinkProcessor, kept as its own type for the attribution handler.
 */
package com.bralanor.coregame.common.deeplink.processor.dlUriAttributionProcessor

import android.net.Uri

/**
 * One kind of attributed link (one that came with its campaign, the user channel) that
 * DefaultDLAttributionHandler hands on.
 */
interface DeepLinkAttributionProcessor {
    fun matches(uri: Uri): Boolean
    fun process(uri: Uri, userChannel: String?)
}
