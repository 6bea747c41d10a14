/*
 * Takes download requests from the bus and runs them on one worker thread, so they finish in the
 * order they were posted. Each request gets its own HttpDownloadService writing under the app's
 * files directory. Its progress callbacks and the final result are posted back on the bus as
 * events named by the constants below, typed with the request's callback type.
 */
package com.bralanor.pgdownloader.communication

import android.content.Context
import com.bralanor.pgdownloader.communication.events.DownloadRequest
import com.bralanor.pgdownloader.communication.events.DownloadResponsePayload
import com.bralanor.pgdownloader.download.HttpDownloadService
import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import com.google.gson.Gson
import eventbus.RequestHandler
import okhttp3.OkHttpClient
import java.util.concurrent.Executors

/**
 * The downloader module on the bus, of the type it is given. The payload of each request is a
 * DownloadRequest; the files are downloaded one at a time, in the order they come, into the app's
 * files directory. Progress (DOWNLOAD_PROGRESS) and the result (DOWNLOAD_COMPLETED or
 * DOWNLOAD_FAILED) go to the request's callback type, each with a DownloadResponsePayload.
 */
class DownloaderCommunicationController(
    private val context: Context,
    private val type: String,
    private val eventBus: PGEventBus
) : PGModuleInterface {

    private val gson = Gson()
    private val client = OkHttpClient()
    private val queue = Executors.newSingleThreadExecutor()

    init {
        eventBus.register(this)
    }

    override fun getType() = type

    override fun convert(pgEvent: PGEvent): PGEvent? = pgEvent

    override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

    @RequestHandler
    fun onDownloadRequest(pgEvent: PGEvent) {
        // Parsed on the posting thread, so a payload Gson cannot read throws here rather than on
        // the worker.
        val request = gson.fromJson(pgEvent.payloadInfo, DownloadRequest::class.java)
        // Read before queueing. With no callbackData it is null, and the bus then finds no module
        // for the replies.
        val callbackType = pgEvent.callbackData?.type
        queue.execute {
            val service = HttpDownloadService(client, context.filesDir) { reply(DOWNLOAD_PROGRESS, callbackType, it) }
            // The URL doubles as the tag, which marks the HTTP request and names the download in
            // the service's error log.
            val result = service.download(request, request.url)
            reply(if (result.error == null) DOWNLOAD_COMPLETED else DOWNLOAD_FAILED, callbackType, result)
        }
    }

    private fun reply(name: String, callbackType: String?, payload: DownloadResponsePayload) {
        eventBus.postEvent(PGEvent(EventInfo(name, callbackType), gson.toJson(payload)))
    }

    companion object {
        const val DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS"
        const val DOWNLOAD_COMPLETED = "DOWNLOAD_COMPLETED"
        const val DOWNLOAD_FAILED = "DOWNLOAD_FAILED"
    }
}
