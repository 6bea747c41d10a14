/*
 * Contract for file existence checks, deletions, priority download requests and a String response
 * callback. Its file methods match FileUtils' signatures.
 */
package com.bralanor.assetdownloader.interfaces

interface DownloadManagerSubscriber {

    fun checkIfFileExists(filePath: String): Boolean

    fun checkIfFileExists(folderPath: String, filePath: String): Boolean

    fun deleteFile(filePath: String)
    fun deleteFilesOverTTL(path: String, ttl: Long)
    fun deleteFolders(rootPath: String, paths: List<String>)
    fun deleteFolder(folderPath: String)

    fun addDownloadToPriorityQueue(folderPath: String)

    fun onResponseRecieved(message: String)
}
