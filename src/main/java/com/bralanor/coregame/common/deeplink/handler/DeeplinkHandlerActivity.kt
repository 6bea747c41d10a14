/*
 * Contract for an activity reporting whether it runs and whether it accepts a URI.
 */
package com.bralanor.coregame.common.deeplink.handler

import android.net.Uri

interface DeeplinkHandlerActivity {
    fun  isRunning():Boolean
    fun canHandleUrl(uri: Uri):Boolean;
}
