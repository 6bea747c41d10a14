/*
 * Exercises the priority asset handler through the app's event bus. One test sends a React Native
 * requestNative call that queues downloads; the others send bus events that clean a folder tree or
 * delete files past a TTL. Downloads run against a local file server, and each completed file is
 * reported back to JS as an emit call. The delete tests build small trees under filesDir with
 * chosen modification times and check which files and folders remain. Coroutine work runs on an
 * unconfined dispatcher, set once for the whole class.
 */
package com.bralanor.coregame.rnmodule

import com.bralanor.assetdownloader.common.CoroutineDispatcherProvider
import com.bralanor.assetdownloader.event.EventConstants
import com.bralanor.coregame.KrakenApplication
import com.bralanor.dynamic_rn.rncore.ui.RNActivity
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import kotlinx.coroutines.Dispatchers
import localserver.LocalHttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class PriorityDownloadTest {

    companion object {
        /** The handler keeps the interactor of the first app that used it; Robolectric starts an app a test. */
        private val filesDir: File by lazy { KrakenApplication.mAppContext.filesDir }

        init {
            // Unconfined starts coroutines on the posting thread, so delete work that never
            // suspends is done when request() returns, which lets the delete tests assert straight
            // away.
            CoroutineDispatcherProvider.setTestDispatcher(Dispatchers.Unconfined)
        }
    }

    /** The RN side's request, as the bridge posts it. */
    private fun request(name: String, payload: String) = KrakenApplication.eventBus.postEvent(
        PGEvent(EventInfo(name, EventConstants.PRIORITY_ASSET_DOWNLOAD_TYPE), payload)
    )

    /**
     * Writes the file's own relative path as its content and sets its modification time ageMillis
     * in the past, so the TTL test can make files of any age.
     */
    private fun file(path: String, ageMillis: Long = 0) = File(filesDir, path).apply {
        parentFile!!.mkdirs()
        writeText(path)
        setLastModified(System.currentTimeMillis() - ageMillis)
    }

    @Test
    fun rnRequestDownloadsEachFileIntoFilesDirAndTellsTheRnSideOfEachCompletion() {
        val served = Files.createTempDirectory("served").toFile()
        // 50,000 random bytes make the byte-for-byte check of the downloaded image meaningful.
        val image = Random.nextBytes(50_000).also { File(served, "a.png").writeBytes(it) }
        File(served, "b.json").writeText("""{"b":1}""")
        val server = LocalHttpServer.fileServer(served).start()
        try {
            val js = Robolectric.buildActivity(RNActivity::class.java).setup().get()
                .reactInstanceManager!!.currentReactContext
            val urls = listOf("missing.png", "a.png", "b.json").map { server.url("/files/$it") }
            js.callNative(
                "RNCommunicationModule", "requestNative",
                """{"name":"ADD_ASSETS_TO_DOWNLOAD_QUEUE","type":"PRIORITY_ASSET_DOWNLOAD_TYPE"}""",
                JSONObject().put("assetsList", JSONArray(urls)).put("priority", 1)
                    .put("folderPath", "rn/assets").put("interrupt", false).toString(),
                """{"name":"ADD_ASSETS_TO_DOWNLOAD_QUEUE","type":"rn_native_callback"}"""
            )
            val completions = { js.jsCalls.filter { it.method == "emit" }.map { JSONObject(it.args[1] as String) } }
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to ten seconds for two emits: missing.png is not served, so only a.png
            // and b.json can succeed.
            while (completions().size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)

            assertEquals(listOf(EventConstants.PRIORITY_ASSET_DOWNLOAD_SUCCESS), completions().map { it.getJSONObject("eventInfo").getString("name") }.distinct())
            // Completions arrive in list order, a.png then b.json, and the failed URL yields none.
            assertEquals(urls.drop(1), completions().map { JSONObject(it.getString("payload")).getString("url") })
            assertArrayEquals(image, File(filesDir, "rn/assets/a.png").readBytes())
            assertEquals("""{"b":1}""", File(filesDir, "rn/assets/b.json").readText())
            assertFalse(File(filesDir, "rn/assets/missing.png").exists())
        } finally {
            server.stop()
        }
    }

    @Test
    fun deleteAssetFoldersRemovesTheNamedFoldersAndTheFoldersTheyEmpty() {
        file("lego/old/a.js"); file("lego/games/x/y/b.js"); file("lego/new/c.js")
        request("CLEAN_LEGO_CACHE", """{"rootPath":"lego","folders":["lego/old","lego/games/x/y"]}""")
        assertFalse(File(filesDir, "lego/old").exists())
        // Removing lego/games/x/y leaves lego/games/x and then lego/games empty, so both are
        // removed as well; lego and lego/new stay because c.js is still there.
        assertFalse(File(filesDir, "lego/games").exists())
        assertTrue(File(filesDir, "lego/new/c.js").exists())
    }

    @Test
    fun deleteAssetsOverTtlRemovesOlderFilesAndTheFoldersItEmpties() {
        val hour = 3_600_000L
        // With a one-hour TTL, the two-hour-old a.js and b.js are past it, while the freshly
        // written c.js and d.js are not.
        file("cache/old/a.js", 2 * hour); file("cache/mixed/b.js", 2 * hour); file("cache/mixed/c.js"); file("cache/d.js")
        request("DELETE_ASSETS_OVER_TTL", """{"rootFolder":"cache","ttlInMillis":$hour}""")
        assertFalse(File(filesDir, "cache/old").exists())
        assertFalse(File(filesDir, "cache/mixed/b.js").exists())
        assertTrue(File(filesDir, "cache/mixed/c.js").exists())
        assertTrue(File(filesDir, "cache/d.js").exists())
    }
}
