/*
 * Checks two branches of MixedTask against a temporary folder. With a MetricCollector, it keeps a
 * CPU reading only when the stat file can be read. With a ScopeStore, it writes the trace to
 * .scope-cache/trace.json, and it deletes that file when the trace is null.
 */
package app.tasks

import app.cache.ScopeStore
import app.collect.MetricCollector
import app.timing.Timestamp
import io.sentry.u_2
import io.sentry.x_2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SdkBranchesTest {
    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun aCpuReadingIsKeptOnlyWhenTheStatFileCanBeRead() {
        // utime 20, stime 30, cutime 4, cstime 5 ticks, after a process name holding a space
        val stat = dir.newFile("stat").apply { writeText("42 (app main) S 1 2 3 4 5 6 7 8 9 10 20 30 4 5 0\n") }
        val collector = MetricCollector(stat.path, 100)
        MixedTask(collector, Timestamp(), 4).run()
        // With 100 as the collector's second argument, user time is 20 + 4 = 24 ticks and system
        // time is 30 + 5 = 35 ticks. At 10,000 µs per tick these give 240,000 and 350,000.
        val reading = collector.readings.single()
        assertEquals(240_000L, reading.userMicros)
        assertEquals(350_000L, reading.systemMicros)

        val unreadable = MetricCollector(File(dir.root, "missing").path, 100)
        MixedTask(unreadable, Timestamp(), 4).run()
        assertTrue(unreadable.readings.isEmpty())
    }

    @Test
    fun theScopesTraceIsWrittenAndANullTraceDeletesIt() {
        val store = ScopeStore(u_2(dir.root.path))
        MixedTask(store, x_2("t1", "s1"), 6).run()
        val file = File(dir.root, ".scope-cache/trace.json")
        assertEquals("t1", JSONObject(file.readText()).getString("traceId"))
        MixedTask(store, null, 6).run()
        // Running the same store with a null trace must remove the file that the first run wrote.
        assertFalse(file.exists())
    }
}
