/*
 * The contract the bus calls on a registered module: its routing key, the conversion done before
 * handlers run, and the synchronous answer.
 */
package com.bralanor.pgeventbus.interfaces

import com.bralanor.pgeventbus.event.PGEvent

/**
 * A module on the bus. It receives the events whose eventData type is its type: convert turns
 * each into the event its handlers take (null drops it), and processSyncRequest answers a
 * request on the caller's thread.
 */
interface PGModuleInterface {
    fun getType(): String

    fun convert(pgEvent: PGEvent): PGEvent?

    fun processSyncRequest(pgEvent: PGEvent): PGEvent?
}
