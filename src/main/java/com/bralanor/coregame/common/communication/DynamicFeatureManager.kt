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
