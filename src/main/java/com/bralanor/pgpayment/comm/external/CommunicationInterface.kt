package com.bralanor.pgpayment.comm.external

import tq.q_2

/**
 * Where PGPaymentManager sends the answer to each request: the answer comes when the Single
 * does, and subscribing to it starts the work it stands for.
 */
interface CommunicationInterface {
    fun sendResponseEvent(requestId: String, response: q_2<Any>)
}
