package com.bralanor.pgdownloader.communication.events

/**
 * What the downloader module reports of a request: where its file goes, how much of it has
 * arrived (in percent, 100 when complete) and, when the download failed, why.
 */
data class DownloadResponsePayload(
    val url: String,
    val filePath: String,
    val progress: Int,
    val error: String? = null
)
