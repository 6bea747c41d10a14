/*
 * Routes events by their eventData type to one registered module and calls that module's annotated
 * one-parameter methods by reflection. register and unregister maintain the type table that every
 * instance shares. postEvent converts the event through the module and calls, on the posting
 * thread, each handler whose parameter class accepts the result; postSyncEvent asks the module
 * directly.
 */
package com.bralanor.pgeventbus

import android.util.Log
import com.bralanor.pgeventbus.event.PGEvent
import com.bralanor.pgeventbus.interfaces.PGModuleInterface
import cv.b_2
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * The app's event bus. Every instance routes over one shared table of modules, keyed by type:
 * an event goes to the module of its eventData type, whose convert gives the event that its
 * handlers (@RequestHandler, eventbus.Subscribe or greenrobot's @Subscribe) take by parameter class.
 * A module with greenrobot @Subscribe handlers is registered on the default bus too, as those
 * handlers expect.
 */
class PGEventBus {

    fun register(module: PGModuleInterface) {
        // A later module with the same type replaces the earlier one.
        synchronized(modules) { modules[module.getType()] = module }
        if (handlers(module).any { it.isAnnotationPresent(org.greenrobot.eventbus.Subscribe::class.java) }) {
            val defaultBus = b_2.b()
            synchronized(defaultBus) {
                if (!defaultBus.b_5.containsKey(module)) defaultBus.j(module)
            }
        }
    }

    fun unregister(module: PGModuleInterface) {
        // remove(key, value) drops the entry only while it still points to this module, so
        // unregistering a module that has been replaced leaves its successor in place.
        synchronized(modules) { modules.remove(module.getType(), module) }
        val defaultBus = b_2.b()
        synchronized(defaultBus) {
            if (defaultBus.b_5.containsKey(module)) defaultBus.l(module)
        }
    }

    /**
     * Hands the event to its module's handlers; an event whose type no module has, or that the
     * module's convert drops, reaches no one.
     */
    fun postEvent(pgEvent: PGEvent) {
        val module = moduleFor(pgEvent)
        if (module == null) {
            Log.d(TAG, "postEvent :: no module of type ${pgEvent.eventData.type} for ${pgEvent.eventData.name}")
            return
        }
        // A null from convert ends delivery before any handler runs.
        val converted = module.convert(pgEvent) ?: return
        for (handler in handlers(module)) {
            // A handler taking PGEvent receives every converted event; a handler taking a subclass
            // receives only the events that convert made of that class.
            if (handler.parameterTypes[0].isInstance(converted)) {
                try {
                    handler.invoke(module, converted)
                } catch (e: InvocationTargetException) {
                    Log.e(TAG, "postEvent :: ${handler.name} of ${module.getType()} failed", e.cause)
                }
            }
        }
    }

    /**
     * Asks the module of the event's type for its answer at once; null when there is none.
     */
    fun postSyncEvent(pgEvent: PGEvent): PGEvent? = moduleFor(pgEvent)?.processSyncRequest(pgEvent)

    private fun moduleFor(pgEvent: PGEvent): PGModuleInterface? =
        synchronized(modules) { modules[pgEvent.eventData.type] }

    /**
     * Looked up on every call. getMethods covers public and inherited public methods only, so a
     * non-public handler is never found.
     */
    private fun handlers(module: PGModuleInterface): List<Method> =
        module.javaClass.methods.filter { method ->
            method.parameterTypes.size == 1 && HANDLER_ANNOTATIONS.any { method.isAnnotationPresent(it) }
        }

    companion object {
        private const val TAG = "PGEventBus"
        private val modules = HashMap<String?, PGModuleInterface>()
        private val HANDLER_ANNOTATIONS = listOf(
            eventbus.RequestHandler::class.java,
            eventbus.Subscribe::class.java,
            org.greenrobot.eventbus.Subscribe::class.java
        )
    }
}
