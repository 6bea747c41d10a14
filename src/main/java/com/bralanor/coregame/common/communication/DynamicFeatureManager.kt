package com.bralanor.coregame.common.communication

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Truncates or creates the target, and closes both streams even if copying throws.
 */
fun File.copyTo(file: File) {
    FileInputStream(this).use { input ->
        FileOutputStream(file).use { output ->
            input.copyTo(output)
        }
    }
}

/** The state of the app's dynamic feature modules. */
object DynamicFeatureManager {
    /** True once the MEC (React Native) module's download is known to be complete. */
    @Volatile
    private var mecDownloadStatusUpdated = false

    fun setMecDownloadStatusUpdated(updated: Boolean) {
        mecDownloadStatusUpdated = updated
    }
}
