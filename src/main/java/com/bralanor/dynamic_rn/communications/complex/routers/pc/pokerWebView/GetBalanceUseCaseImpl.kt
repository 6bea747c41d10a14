/*
 * Fetches a balance over GraphQL and delivers the parsed response to a constructor-supplied
 * lambda. getBalance reads the base URL from the PC_CONFIG runtime variable. On every call it
 * builds a fresh OkHttp client and Retrofit instance. It turns the JSON payload into request
 * variables and enqueues the call with the stored SSID as a cookie. Failures are only logged.
 */
package com.bralanor.dynamic_rn.communications.complex.routers.pc.pokerWebView

import android.content.Context
import android.util.Log

import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.util.PreferenceManager

import com.google.gson.Gson

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GetBalanceUseCaseImpl(
    val context: Context,
    val onBalanceReceived: (GetBalanceData) -> Unit
) : GetBalanceUseCase {
    @Throws(JSONException::class)
    override fun getBalance(key: String, payload: String) {
        val okhttpBuilder = OkHttpClient.Builder()
        okhttpBuilder.addInterceptor(HTTPInterceptor())

        // If PC_CONFIG is absent, the template yields the text null. JSONObject rejects that with
        // a JSONException, which getBalance lets through.
        val pcConfigObject = JSONObject("${KrakenApplication.runtimeVars["PC_CONFIG"]}")
        val pokerObject = pcConfigObject.optJSONObject("poker")
        // A poker section without getBalanceUrl also takes the default.
        val pcConfigUrl = pokerObject?.optString("getBalanceUrl")?.takeIf { it.isNotEmpty() }
        // Retrofit rejects a base URL whose path does not end in a slash, so a configured
        // getBalanceUrl must keep its trailing /.
        val baseUrl = pcConfigUrl ?: "https://www.gameportal.example/api/robin/"

        val retrofitBuilder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
        val okHttpClient = okhttpBuilder.build()
        retrofitBuilder.client(okHttpClient)

        val retrofit = retrofitBuilder.build()

        val payloadObject = JSONObject(payload)
        // getInt throws when joinFee is missing and truncates a fraction, so 12.5 becomes 12.
        val joinFee = payloadObject.getInt("joinFee")
        // A missing tournamentId and an explicit 0 both become null:
        // {"joinFee":10,"tournamentId":0,"templateId":7} sends tournamentId null and templateId 7.
        val tournamentId = if (payloadObject.has("tournamentId") && payloadObject.getInt("tournamentId") != 0) {
            payloadObject.getInt("tournamentId")
        } else {
            null
        }
        // The template is only sent when no tournament is given
        val templateId = if (tournamentId != null) {
            null
        } else {
            // Without a tournament, templateId is required, and getInt throws JSONException if it
            // is absent.
            payloadObject.getInt("templateId")
        }

        val service = retrofit.create(GetBalanceService::class.java)
        // Copying the default request keeps its query text and leaves unnamed variables at their
        // Variables values.
        val getBalanceRequest = GetBalanceRequest()
        // The call is asynchronous, so getBalance returns before onBalanceReceived runs.
        service.getBalance(
            getBalanceRequest = getBalanceRequest.copy(
                variables = getBalanceRequest.variables.copy(
                    joinFee = joinFee,
                    tournamentId = tournamentId,
                    templateId = templateId

                )
            ),
            ssid = "SSID=" + PreferenceManager.getInstance().getSSID() + "; sameSiteNoneSupported=true"
        ).enqueue(object : Callback<GetBalanceData?> {
            // A network failure only reaches this log, so onBalanceReceived is not called and the
            // caller gets no signal.
            override fun onFailure(call: Call<GetBalanceData?>, t: Throwable) {
                Log.d("", "")
            }

            // On Android this runs on the main thread. onBalanceReceived is never called for an empty body or
            // an error response.
            override fun onResponse(call: Call<GetBalanceData?>, response: Response<GetBalanceData?>) {
                Log.d("getBalannce Response", "${response.body()}")
                response.body()?.let {
                    onBalanceReceived(it)
                }
            }
        }
        )
    }
}
