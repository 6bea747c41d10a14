/*
 * Builds the path of the downloaded native libraries; the folder counts as downloaded once
 * libunity.so alone exists there.
 */
package com.bralanor.coregame.common.dynamicasset

import android.content.Context
import com.bralanor.coregame.KrakenApplication
import java.io.File

/**
 * Where the downloaded native libraries of the Unity module live: the "so" folder under the
 * app's files directory.
 */
object DynamicAssetUtility {
    private const val UNITY_SO_NAME = "libunity.so"

    fun getSODirectory(context: Context): File = File(context.filesDir, "so")

    /**
     * Uses the application context, so every caller checks filesDir/so/libunity.so.
     */
    fun isSODownloaded(): Boolean =
        File(getSODirectory(KrakenApplication.applicationContext), UNITY_SO_NAME).exists()
}
