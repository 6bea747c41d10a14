/*
 * Installs an asset pack through AssetDeliveryManager from Play core's local-testing folder while
 * a UnityActivity is running. It then checks that the pack's file can be read, that the game gets
 * one download status message, and that analytics sees the init and complete events once. The pack
 * is first written as a zip, and the asynchronous install is awaited by idling the main looper. A
 * second install of the same pack must add no events.
 */
package com.bralanor.coregame.common.assetdelivery

import android.os.Looper
import com.bralanor.coregame.KrakenApplication
import com.bralanor.dynamicrc.unitymodule.ui.UnityActivity
import com.bralanor.pganalytics.communication.PGAnalyticsEventHandler
import com.bralanor.pgnotification.PGNotificationEventHandlerTest.CapturingModule
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Asset packs of a Play Store build (rcPlaystore), from Play core's local-testing folder. */
@RunWith(RobolectricTestRunner::class)
class AssetDeliveryPlayStoreBuildTest {

    private val app = RuntimeEnvironment.getApplication()

    /** An asset pack as bundletool's local testing leaves it: <pack>-master.apk with stored entries under assets/. */
    private fun localTestingPack(name: String, path: String, text: String) {
        val bytes = text.toByteArray()
        val dir = File(app.getExternalFilesDir(null), "local_testing").apply { mkdirs() }
        ZipOutputStream(File(dir, "$name-master.apk").outputStream()).use { apk ->
            apk.putNextEntry(ZipEntry("assets/$path").apply {
                // Stored entries must carry their size and CRC before putNextEntry, or
                // ZipOutputStream rejects them. The checksum is taken over the same bytes that are
                // written below.
                method = ZipEntry.STORED
                size = bytes.size.toLong()
                crc = CRC32().apply { update(bytes) }.value
            })
            apk.write(bytes)
        }
    }

    /**
     * Each captured analytics event holds JSON whose eventData field is itself a JSON string, so
     * it is parsed twice to reach the event id.
     */
    private fun ids(module: CapturingModule) = module.received.map { JSONObject(JSONObject(it.payloadInfo).getString("eventData")).getString("id") }

    @Test
    fun installPackFetchesALocalTestingPackAndReportsItOnce() {
        val analytics = CapturingModule(PGAnalyticsEventHandler.TYPE).also { KrakenApplication.eventBus.register(it) }
        val game = Robolectric.buildActivity(UnityActivity::class.java).setup().get()
        fun statuses() = game.messagesToGame.filter { it.eventData.name == "dynamicAssetDownloadStatus" }
        localTestingPack("rnbundle", "rn/index.bundle", "bundle")
        assertFalse(AssetDeliveryManager.isPackInstalled("rnbundle"))

        AssetDeliveryManager.installPack("rnbundle", app)
        val end = System.currentTimeMillis() + 10_000
        // The install completes asynchronously. The loop idles the main looper so work posted
        // there runs, and fails after ten seconds if no status has reached the game.
        while (statuses().isEmpty()) {
            check(System.currentTimeMillis() < end) { "pack not installed" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(AssetDeliveryManager.isPackInstalled("rnbundle"))
        assertEquals("bundle", File(AssetDeliveryManager.getAbsoluteAssetPath("rnbundle", "rn/index.bundle")!!).readText())
        assertEquals("""{"isDownloaded":true}""", JSONObject(statuses().single().payloadInfo).getString("result"))

        AssetDeliveryManager.installPack("rnbundle", app)
        // The repeat call may start coroutines. Joining every child of the manager's scope lets
        // them finish before the event list is read, so the assertion shows that the second
        // install added nothing.
        runBlocking { AssetDeliveryManager.coroutineScope.coroutineContext.job.children.toList().joinAll() }
        assertEquals(listOf("mec_bgapp_download_init", "mec_bgapp_download_complete"), ids(analytics))
        KrakenApplication.eventBus.unregister(analytics)
    }
}
