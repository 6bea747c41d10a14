/*
 * Robolectric tests for assorted helpers, each pinning one behaviour through public calls. They
 * cover the data subscribers' ownership of results, their cancellation and their single finish,
 * all seen through a recording listener, along with NativeLoader's init gate, LimitedInputStream's
 * cut-off, ModeComparator's two orderings, z-index drawing order, load timing, ArrayFieldAppender,
 * PackageStateCache's caching and ComponentEnabler. JUnit creates a new instance for each test
 * method, so events only ever holds the current test's callbacks.
 */
package app

import android.content.ComponentName
import android.content.ContextWrapper
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.view.View
import android.widget.FrameLayout
import app.datasource.ClosableResultDataSubscriber
import app.datasource.GenericDataSubscriber
import app.imaging.TimingImageListener
import app.nativeload.NativeLoader
import app.assetpacks.LimitedInputStream
import app.assetpacks.PackageStateCache
import app.playcore.protocol.ArrayFieldAppender
import app.playcore.protocol.ComponentEnabler
import app.sorting.ModeComparator
import app.sorting.Ranking
import app.view.DrawingOrderHelper
import com.facebook.react.uimanager.ViewGroupManager
import com.google.android.play.core.internal.zzbx
import items.Records
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import overlay.DebugOverlayDrawable
import producers.BaseImageConsumer
import producers.BaseImageConsumer.Companion.IS_LAST
import producers.ImageProducer
import producers.ImageRequestContext
import producers.ProducerEventListener
import references.ResourceRef
import splitinstall.SessionStateBundle
import java.io.File
import java.io.FileInputStream

@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {

    private val events = ArrayList<String>()
    private val listener = object : ProducerEventListener {
        override fun onRequestStart(context: ImageRequestContext) { events += "start" }
        override fun onRequestSuccess(context: ImageRequestContext) { events += "success" }
        // A failure entry includes the throwable's message, so a test can tell which of several
        // failures was reported.
        override fun onRequestFailure(context: ImageRequestContext, throwable: Throwable) { events += "failure ${throwable.message}" }
        override fun onRequestCancellation(context: ImageRequestContext) { events += "cancellation" }
    }

    @Test
    fun subscriberDeliversTheProducersLastResultThenReleasesItOnClose() {
        val released = ArrayList<String>()
        val producer = ImageProducer<Any> { consumer, _ ->
            ResourceRef("draft") { released += it }.use { consumer.onNewResult(0, it) }
            consumer.onProgressUpdate(0.5f)
            // The draft is released as soon as the producer closes it, but the image is not, so
            // the subscriber keeps its own reference to the last result until it is closed.
            ResourceRef("image") { released += it }.use { consumer.onNewResult(IS_LAST, it) }
        }
        val source = ClosableResultDataSubscriber<Any>(producer, ImageRequestContext(), listener)

        // The producer runs synchronously during construction, so the source is already finished
        // here.
        assertTrue(source.isFinished())
        (source.result as ResourceRef<*>).use { assertEquals("image", it.get()) }
        assertEquals(listOf("draft"), released)
        // close returns true only the first time; a repeat is a no-op returning false.
        assertTrue(source.close())
        assertEquals(listOf("draft", "image"), released)
        assertFalse(source.close())
        // Progress updates and the intermediate result add no listener events: only start and the
        // final success are recorded.
        assertEquals(listOf("start", "success"), events)
    }

    @Test
    fun closingAnUnfinishedRequestCancelsItAndRefusesLateResults() {
        lateinit var consumer: BaseImageConsumer<Any?>
        val context = ImageRequestContext()
        val source = GenericDataSubscriber<Any>({ c, _ -> consumer = c }, context, listener)

        // Before the source is closed, a cancellation from the producer side throws
        // IllegalStateException and records no event.
        assertThrows(IllegalStateException::class.java) { consumer.onCancellation() }
        // Closing an unfinished source returns true and marks the shared request context
        // cancelled.
        assertTrue(source.close())
        assertTrue(context.isCancelled)
        // After close, a cancellation and a final result from the producer are both ignored,
        // leaving no result and only one cancellation event.
        consumer.onCancellation()
        consumer.onNewResult(IS_LAST, "late")
        assertNull(source.result)
        assertEquals(listOf("start", "cancellation"), events)
    }

    @Test
    fun aFailureFinishesTheRequestOnce() {
        val source = GenericDataSubscriber<Any>({ c, _ ->
            c.onFailure(RuntimeException("decode"))
            // The second failure must add no event and leave the finished state unchanged.
            c.onFailure(RuntimeException("again"))
        }, ImageRequestContext(), listener)

        assertTrue(source.isFinished())
        assertEquals(listOf("start", "failure decode"), events)
    }

    @Test
    fun nativeLoaderLoadsThroughItsFirstDelegateOnlyAfterInit() {
        // Before init there is no delegate, so loading throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { NativeLoader.loadLibrary("game") }
        val loaded = ArrayList<String>()
        NativeLoader.init { loaded += it; true }
        // A second init is ignored; if it replaced the first delegate, loading would throw this
        // AssertionError.
        NativeLoader.init { throw AssertionError("a second delegate replaced the first") }
        // The library name reaches the delegate unchanged.
        NativeLoader.loadLibrary("game")
        assertEquals(listOf("game"), loaded)
    }

    @Test
    fun limitedInputStreamStopsAtItsLimit() {
        // The temp file holds the bytes 0 to 9, and the stream is limited to 4 of them.
        val file = File.createTempFile("pack", ".bin").apply { writeBytes(ByteArray(10) { it.toByte() }); deleteOnExit() }
        LimitedInputStream(FileInputStream(file), 4).use {
            assertEquals(0, it.read())
            // After byte 0 has been read, readBytes returns only the three bytes left under the
            // limit, not the rest of the file.
            assertArrayEquals(byteArrayOf(1, 2, 3), it.readBytes())
            // Once the limit is used up, read returns -1 for end of stream, although the file
            // still has six more bytes.
            assertEquals(-1, it.read())
        }
    }

    @Test
    fun modeComparatorOrdersByScoreDescendingInModeZeroElseByIndex() {
        // Mode 0 sorts ScoredItem by score, highest first: 1, 5, 3 becomes 5, 3, 1.
        val scores = listOf(1, 5, 3).map { Ranking.ScoredItem(it) }.sortedWith(ModeComparator(0)).map { it.score }
        // Any other mode, here 7, sorts IndexedItem by index ascending: 2, 0, 1 becomes 0, 1, 2.
        val indexes = listOf(2, 0, 1).map { Records.IndexedItem(it) }.sortedWith(ModeComparator(7)).map { it.index }
        assertEquals(listOf(5, 3, 1), scores)
        assertEquals(listOf(0, 1, 2), indexes)
    }

    @Test
    fun childrenDrawInZIndexOrderWithUnsetAsZero() {
        val context = RuntimeEnvironment.getApplication()
        val group = FrameLayout(context)
        val views = List(3) { View(context).also(group::addView) }
        ViewGroupManager.setViewZIndex(views[0], 2)
        ViewGroupManager.setViewZIndex(views[2], -1)

        val helper = DrawingOrderHelper(group)
        // Child 0 has z-index 2, child 1 has none and counts as 0, and child 2 has -1; drawing the
        // lowest first gives the children 2, 1, 0 for the draw positions 0, 1, 2.
        assertEquals(listOf(2, 1, 0), (0..2).map { helper.getChildDrawingIndex(3, it) })
    }

    @Test
    fun imageLoadTimeIsMeasuredFromSubmit() {
        val overlay = DebugOverlayDrawable()
        val timing = TimingImageListener(overlay)
        val before = System.currentTimeMillis()
        // Timing starts at onSubmit and stops at onFinalImageSet for the same id, so the load time
        // must lie between 0 and the time this test has taken.
        timing.onSubmit(null, "img")
        timing.onFinalImageSet("img", null, null)
        assertTrue(overlay.loadTimeMillis in 0..System.currentTimeMillis() - before)
    }

    class Holder {
        @JvmField var names: Array<String>? = arrayOf("a")
    }

    @Test
    fun arrayFieldAppenderAppendsListsPrependsCollectionsAndWrapsFailures() {
        val holder = Holder()
        val appender = ArrayFieldAppender(holder, Holder::class.java.getField("names"), String::class.java)
        appender.appendList(listOf("b", "c"))
        appender.appendCollection(setOf("z"))
        // appendList adds at the end and appendCollection at the front, so a, then b and c, then z
        // ahead of everything gives z, a, b, c.
        assertArrayEquals(arrayOf("z", "a", "b", "c"), holder.names)
        // Assigning an Int to a String array field fails, and the appender rethrows that failure
        // as zzbx.
        assertThrows(zzbx::class.java) { appender.setValue(42) }
        // The snapshot's field entry yields the same reflected Field the appender was built with.
        assertEquals(Holder::class.java.getField("names"), (appender.toSnapshot() as SessionStateBundle).field.get())
    }

    @Test
    fun versionCodeIsCachedAfterTheFirstLookupAndMinusOneWhenMissing() {
        val app = RuntimeEnvironment.getApplication()
        val cache = PackageStateCache(app)
        val versionCode = cache.versionCode
        // The first read looked the version code up and cached it, so changing the package
        // manager's record afterwards is not seen.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = versionCode + 1
        assertEquals(versionCode, cache.versionCode)
        // A package name the package manager does not know gives -1.
        assertEquals(-1, PackageStateCache(object : ContextWrapper(app) { override fun getPackageName() = "missing.app" }).versionCode)
    }

    @Test
    fun componentEnablerEnablesOnlyWhatIsNotEnabled() {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        val service = ComponentName(app.packageName, "com.bralanor.pgnotification.services.FirebaseFCMService")
        val screen = ComponentName(app.packageName, "com.bralanor.coregame.ModuleTestActivity")
        // The screen starts explicitly disabled, while the service keeps its default state.
        pm.setComponentEnabledSetting(screen, COMPONENT_ENABLED_STATE_DISABLED, 0)
        ComponentEnabler.ensureComponentEnabled(pm, service)
        ComponentEnabler.ensureComponentEnabled(pm, screen)
        // The service was already enabled by default, so it is left untouched and its setting
        // stays DEFAULT rather than ENABLED.
        assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(service))
        // The disabled screen is switched to an explicit ENABLED.
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(screen))
    }
}
