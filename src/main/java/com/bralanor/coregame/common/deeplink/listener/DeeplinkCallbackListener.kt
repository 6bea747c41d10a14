/*
 * Two calls a screen offers: read the link from its intent, and handle a link that may come with a
 * channel.
 */
package com.bralanor.coregame.common.deeplink.listener

import android.net.Uri

/**
 * The screen that takes the links an attribution provider resolves.
 */
interface DeeplinkCallbackListener {
    fun getDeepLinkUriFromIntent(): Uri?
    fun handleDeeplink(uri: Uri, userChannel: String?)
}
