/*
 * Streams one HTTP response body into a file and reports progress in whole percentages. download
 * blocks its caller until the body is read or fails. It answers with a DownloadResponsePayload
 * instead of throwing an exception: progress 100 on success, or 0 with an error message after
 * deleting the partial file.
 */
package com.bralanor.pgdownloader.download

import android.util.Log
import com.bralanor.pgdownloader.communication.events.DownloadRequest
import com.bralanor.pgdownloader.communication.events.DownloadResponsePayload
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads a request's file over HTTP into its folder under [directory], telling [onProgress]
 * each percent it reaches. A failed download leaves no file and answers with its error.
 */
class HttpDownloadService(
    private val client: OkHttpClient,
    private val directory: File,
    private val onProgress: (DownloadResponsePayload) -> Unit
) : DownloadService {

    override fun download(request: DownloadRequest, tag: String): DownloadResponsePayload {
        // The file name is the last segment of the URL path, with the query dropped: with
        // folderPath maps, a URL ending in /a/file.zip?v=2 saves to directory/maps/file.zip.
        val target = File(File(directory, request.folderPath), request.url.substringBefore('?').substringAfterLast('/'))
        return try {
            client.newCall(Request.Builder().url(request.url).tag(tag).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = response.body!!
                // contentLength is -1 when the server sends no length; no progress is then
                // reported, only the final 100.
                val length = body.contentLength()
                var received = 0L
                // Starting at -1 makes the first chunk report even 0%, and each later percent is
                // reported once. With length 200000 and full 8192-byte reads, the first read gives
                // 4 and the second gives 8, so some percents are skipped.
                var percent = -1
                target.parentFile!!.mkdirs()
                body.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            received += count
                            if (length > 0 && (received * 100 / length).toInt() != percent) {
                                percent = (received * 100 / length).toInt()
                                onProgress(DownloadResponsePayload(request.url, target.path, percent))
                            }
                        }
                    }
                }
            }
            DownloadResponsePayload(request.url, target.path, 100)
        } catch (e: Exception) {
            Log.e(TAG, "$tag: download failed", e)
            target.delete()
            // When the exception has no message, its class name is used, so the error is non-null
            // and the controller reports DOWNLOAD_FAILED.
            DownloadResponsePayload(request.url, target.path, 0, e.message ?: e.javaClass.simpleName)
        }
    }

    companion object {
        private const val TAG = "HttpDownloadService"
    }
}
