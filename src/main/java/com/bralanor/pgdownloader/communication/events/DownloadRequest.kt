package com.bralanor.pgdownloader.communication.events

/**
 * The payload of a request to the downloader module: the file at url is saved in folderPath, a
 * folder under the app's files directory, by the last segment of the URL's path.
 */
data class DownloadRequest(val url: String, val folderPath: String)
