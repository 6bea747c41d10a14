/*
 * PGEventBus routing: a module registers under a type, and an event goes only to the module whose
 * type matches the event's eventData type. That module's convert first turns the event into a
 * TypedEvent, which is then delivered to its handler method. postSyncEvent returns the matching
 * module's processSyncRequest answer, or null when no module matches. Registration is shared by
 * every PGEventBus instance, so register records each module and unregisterAll removes them after
 * each test.
 */
package com.bralanor.pgeventbus

import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import cv.b_2
import eventbus.RequestHandler
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PGEventBusTest {

    class TypedEvent : PGEvent()

    /**
     * convert returns null for an event named "DROP" and otherwise copies the event into a
     * TypedEvent with clone. The sync answer upper-cases the payload and takes its type from the
     * request's callback type.
     */
    class RecordingModule(private val moduleType: String) : PGModuleInterface {
        val received = ArrayList<TypedEvent>()
        override fun getType() = moduleType
        override fun convert(pgEvent: PGEvent): PGEvent? =
            if (pgEvent.eventData.name == "DROP") null else TypedEvent().apply { clone(pgEvent) }
        override fun processSyncRequest(pgEvent: PGEvent): PGEvent? =
            PGEvent(EventInfo("answer", pgEvent.callbackData?.type), pgEvent.payloadInfo.uppercase())

        @RequestHandler
        fun onTyped(event: TypedEvent) {
            received += event
        }
    }

    class DefaultBusModule : PGModuleInterface {
        val received = ArrayList<TypedEvent>()
        override fun getType() = "default_bus_module"
        override fun convert(pgEvent: PGEvent): PGEvent? = TypedEvent().apply { clone(pgEvent) }
        /**
         * A null sync answer; only posted events are tested for this module.
         */
        override fun processSyncRequest(pgEvent: PGEvent): PGEvent? = null

        @Subscribe
        fun onTyped(event: TypedEvent) {
            received += event
        }
    }

    private val registered = ArrayList<PGModuleInterface>()

    private fun <T : PGModuleInterface> register(module: T): T {
        // A new bus instance for each call; registration still holds across instances, as the
        // routing tests show.
        PGEventBus().register(module)
        registered += module
        return module
    }

    @After
    fun unregisterAll() {
        registered.forEach { PGEventBus().unregister(it) }
    }

    @Test
    fun anEventReachesOnlyTheModuleOfItsTypeAsItsConvertedEvent() {
        val webview = register(RecordingModule("webview_test"))
        val payment = register(RecordingModule("payment_test"))

        // A fresh bus instance routes over the same modules.
        PGEventBus().postEvent(PGEvent(EventInfo("LOADURL", "webview_test"), "{\"id\":\"1\"}", EventInfo(null, "client")))

        // The webview module gets exactly one event, carrying the name, payload and callback type
        // of the one posted.
        assertEquals(1, webview.received.size)
        val event = webview.received[0]
        assertEquals("LOADURL", event.eventData.name)
        assertEquals("{\"id\":\"1\"}", event.payloadInfo)
        assertEquals("client", event.callbackData?.type)
        assertTrue(payment.received.isEmpty())
    }

    @Test
    fun anEventOfAnUnknownTypeOrOneConvertDropsReachesNoModule() {
        val module = register(RecordingModule("known_test"))

        // No module has the type "unknown_test", and the "DROP" event is turned into null by
        // convert, so neither reaches a handler.
        PGEventBus().postEvent(PGEvent(EventInfo("LOADURL", "unknown_test"), "{}"))
        PGEventBus().postEvent(PGEvent(EventInfo("DROP", "known_test"), "{}"))

        assertTrue(module.received.isEmpty())
        // A sync request with no matching module returns null.
        assertNull(PGEventBus().postSyncEvent(PGEvent(EventInfo("CANGOBACK", "unknown_test"), "{}")))
    }

    @Test
    fun aSyncRequestReturnsTheModuleAnswer() {
        register(RecordingModule("sync_test"))

        // The callback type "client" becomes the answer's type, and the payload "yes" comes back
        // as "YES".
        val answer = PGEventBus().postSyncEvent(PGEvent(EventInfo("CANGOBACK", "sync_test"), "yes", EventInfo(null, "client")))

        assertEquals("answer", answer?.eventData?.name)
        assertEquals("client", answer?.eventData?.type)
        assertEquals("YES", answer?.payloadInfo)
    }

    @Test
    fun aModuleWithDefaultBusHandlersIsRegisteredThereAndStillRoutedByType() {
        val module = register(DefaultBusModule())

        // The membership check runs while holding the monitor of the object b_2.b() returns; after
        // unregister the module is expected to be gone from the same map.
        assertTrue(synchronized(b_2.b()) { b_2.b().b_5.containsKey(module) })
        // Although its handler uses @Subscribe, the event still reaches the module through the
        // type-based routing.
        PGEventBus().postEvent(PGEvent(EventInfo("EVENT", "default_bus_module"), "{}"))
        assertEquals(1, module.received.size)

        PGEventBus().unregister(module)
        assertTrue(!b_2.b().b_5.containsKey(module))
    }
}
