/*
 * Holds the gateway string parsed from a return-UPI-apps event's JSON payload.
 */
package com.bralanor.pgpayment.comm.external.events.model

class ReturnUpiAppPayload(var gateway: String)
