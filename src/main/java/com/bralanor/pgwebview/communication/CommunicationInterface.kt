package com.bralanor.pgwebview.communication

import com.bralanor.pgeventbus.event.PGEvent

/**
 * Single callback through which a PGEvent is handed to its receiver.
 */
interface CommunicationInterface {
    fun onReceive(pgEvent: PGEvent)
}
