/*
 * Contract for handlers that take a deep-link URI and report whether they handled it.
 */
package com.bralanor.coregame.common.deeplink.handler

import android.net.Uri

interface DeepLinkHandler {
    fun handle(uri: Uri, userChannel: String? = null): Boolean
}
