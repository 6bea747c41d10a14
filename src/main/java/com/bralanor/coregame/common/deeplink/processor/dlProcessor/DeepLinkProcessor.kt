/*
 * A contract checked link by link: matches decides whether to act, and process acts, with an
 * optional channel.
 */
package com.bralanor.coregame.common.deeplink.processor.dlProcessor

import android.net.Uri

/**
 * One kind of link that DefaultDeepLinkHandler hands on: matches tells whether this processor
 * takes the link, process opens it.
 */
interface DeepLinkProcessor {
    fun matches(uri: Uri): Boolean
    fun process(uri: Uri, userChannel: String?)
}
