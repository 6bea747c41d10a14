package com.bralanor.dynamic_rn.communications.external

import com.bralanor.pgeventbus.event.PGEvent

/**
 * An event for the DYNAMIC_RN module: its payloadInfo holds the whole event sent to the RN side,
 * as JSON.
 */
class DynamicRNEvent : PGEvent()
