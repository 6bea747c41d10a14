/*
 * Holds the gateway string that an init-SDK event's JSON payload deserializes into.
 */
package com.bralanor.pgpayment.comm.external.events.model

class InitSdkPayload(var gateway: String)
