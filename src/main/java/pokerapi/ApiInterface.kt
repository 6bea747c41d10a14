/*
 * Retrofit service with two POST calls, request and event, each sending its model as the JSON body
 * and returning the raw ResponseBody.
 */
package pokerapi

import okhttp3.ResponseBody

import pokermodel.PokerEvent
import pokermodel.PokerRequest

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The poker server's API, relative to the session's base URL.
 */
interface ApiInterface {
    @POST("request")
    fun send(@Body request: PokerRequest): Call<ResponseBody>

    @POST("event")
    fun dispatch(@Body event: PokerEvent): Call<ResponseBody>
}
