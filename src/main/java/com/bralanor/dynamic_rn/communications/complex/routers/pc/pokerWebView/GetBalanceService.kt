/*
 * Retrofit endpoint that POSTs the balance request to graphql relative to the base URL. It sends a
 * caller-supplied Cookie header and a JSON content type by default.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface GetBalanceService {
    @POST(value = "graphql")
    fun getBalance(
        @Body getBalanceRequest: GetBalanceRequest?,
        @Header("Cookie") ssid: String,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<GetBalanceData>
}
