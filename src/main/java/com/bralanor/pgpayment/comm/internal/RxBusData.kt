/*
 * Pairs an integer event id with a JSON body and an optional initiate-payload JSON object, which
 * defaults to null.
 */
package com.bralanor.pgpayment.comm.internal

import org.json.JSONObject

data class RxBusData(var eventId: Int, var jsonObject: JSONObject, var initiatePayload: JSONObject? = null)
