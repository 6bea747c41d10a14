/*
 * Declares the one way answers leave the payment manager: each answer is handed over with the id
 * of the request it belongs to.
 */
package com.bralanor.pgpayment.comm.external

import io.reactivex.Single

/**
 * Where PGPaymentManager sends the answer to each request: the answer comes when the Single
 * does, and subscribing to it starts the work it stands for.
 */
interface CommunicationInterface {
    fun sendResponseEvent(requestId: String, response: Single<Any>)
}
