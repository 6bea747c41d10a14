/*
 * Checks for and removes files and folders under the app's internal files directory. Every method
 * except deleteFile resolves its paths against context.filesDir; deleteFile uses the path exactly
 * as given. The TTL sweep and the folder-list deletion both lock on the instance, so they never
 * overlap on one FileUtils. Errors are printed and swallowed rather than thrown.
 */
package com.bralanor.assetdownloader.util

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException

internal class FileUtils(val context: Context) {
    companion object {
        const val TAG = "FileUtils"
    }

    /**
     * File.delete removes only empty directories. Bottom-up order visits a parent after its
     * children, so a parent emptied in this pass goes too.
     */
    private fun deleteEmptyFolder(rootPath: String) {
        // The lock is reentrant, so deleteFolders can call this while it already holds the same
        // monitor.
        synchronized(this) {
            try {
                val home = File(getBaseFileDirectory(), rootPath)
                if (home.exists()) {
                    // The walk includes home itself, so rootPath is removed as well if it ends up
                    // empty.
                    home.walkBottomUp().forEach {
                        if (it.isDirectory && safeDelete(it)) {
                            Log.d(TAG, "Deleted directory ${it.path} successfully")
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    private fun getBaseFileDirectory(): File {
        return context.filesDir
    }

    /**
     * Returns false instead of throwing when deletion fails or is denied; File.delete reports most
     * failures by returning false anyway.
     */
    private fun safeDelete(file: File): Boolean {
        var result = false
        try {
            result = file.delete()
        } catch (exception: IOException) {
            exception.printStackTrace()
        } catch (exception: SecurityException) {
            exception.printStackTrace()
        }
        return result
    }

    fun checkIfFileExists(filePath: String): Boolean {
        val path = getBaseFileDirectory()
        val file = File(path, filePath)
        return file.exists()
    }

    fun checkIfFileExists(folderPath: String, filePath: String): Boolean {
        val path = getBaseFileDirectory()
        val baseFolderPath = File(path, folderPath)
        return File(baseFolderPath, filePath).exists()
    }

    fun deleteFile(filePath: String) {
        // Unlike the other methods, this path is not joined to filesDir, so callers must pass a
        // full path.
        val file = File(filePath)
        if (file.exists()) {
            safeDelete(file)
        }
    }

    fun deleteFilesOverTTL(rootPath: String, ttl: Long) {
        synchronized(this) {
            try {
                val home = File(getBaseFileDirectory(), rootPath)
                if (home.exists()) {
                    home.walkBottomUp().forEach {
                        // Only empty directories go; delete fails on the rest. Bottom-up, a
                        // directory comes after its files, so one emptied here goes too.
                        if (it.isDirectory) {
                            safeDelete(it)
                        } else {
                            val createdAt = it.lastModified()
                            val currentTime = System.currentTimeMillis()
                            Log.d(
                                TAG,
                                "${it.path}: Current time:$currentTime created at: $createdAt"
                            )
                            // lastModified returns 0 when the time is unknown or the file is gone,
                            // so such files are kept. Example: with ttl 86400000, a file modified
                            // 90000000 ms ago is deleted.
                            if (createdAt != 0L && (currentTime - createdAt) > ttl) {
                                Log.d(TAG, "TTL exceeded, deleting: ${it.path}")
                                safeDelete(it)
                            }
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    fun deleteFolder(folderPath: String) {
        try {
            // deleteRecursively keeps going past failures and returns false; that result is
            // discarded, so a partial deletion goes unreported.
            File(getBaseFileDirectory(), folderPath).deleteRecursively()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun deleteFolders(rootPath: String, paths: List<String>) {
        synchronized(this) {
            paths.forEach {
                Log.d(TAG, "Deleting folder $it")
                deleteFolder(it)
            }
            // Runs after the listed folders are gone, so parents left empty under rootPath are
            // removed too. The listed paths are resolved against filesDir, not against rootPath.
            deleteEmptyFolder(rootPath)
        }
    }
}
