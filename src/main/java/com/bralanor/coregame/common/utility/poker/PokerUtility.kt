/*
 * Connects the host app to a poker session. launchPoker reads values from a JSON payload,
 * configures the shared PokerSession once, then dispatches a switch event and sends a PokerRequest
 * through a Retrofit API interface. The anonymous InternalCommunicationInterface turns session
 * callbacks into JSON strings with action keys and hands them to the caller's
 * PokerCommunicationListener. PokerSession.initState sets the order: 0 is unset, 1 is configured
 * and 2 is launched.
 */
package com.bralanor.coregame.common.utility.poker

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.bralanor.coregame.BuildConfig
import com.bralanor.coregame.common.utility.json.JsonUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.native_.UrlUtility

import jsonfactory.JsonObjectFactory

import pokerapi.ApiInterface

import pokerbridge.InternalCommunicationInterface

import pokersession.PokerSession
import pokersession.ResponseCallback

import pokermodel.PokerEvent
import pokermodel.PokerRequest
import pokermodel.WebviewData

import org.json.JSONException
import org.json.JSONObject

import jsonbuilder.JsonBuilder

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@SuppressLint("StaticFieldLeak", "HardwareIds")
class PokerUtility (private val mPokerConfig: PokerConfig) {

    private val TAG = "PokerUtility"

    /**
     * Builds a new Gson-backed Retrofit for the poker SDK base URL on every launchPoker call, but
     * it is stored only when initState is 0.
     */
    private fun getRetrofit(): Retrofit =
        Retrofit.Builder().baseUrl(UrlUtility.getPokerSdkUrl()).addConverterFactory(GsonConverterFactory.create()).build()

    /**
     * Each session callback becomes one JSON string passed to onPokerResponse, and mPokerConfig
     * fields are read when the callback fires.
     */
    internal fun getInternalCommunicationInterface(commInterface: PokerCommunicationListener): InternalCommunicationInterface {
        return object: InternalCommunicationInterface {
            override fun onWebViewRequest(webviewData: WebviewData) {
                val jsonObject = JsonBuilder()
                jsonObject.put("action", "POKER_WEBVIEW_REQUEST")
                jsonObject.put("key", "LAUNCH_VENDOR_WEBVIEW_JOURNEYS")
                jsonObject.put("journey", webviewData.journey)
                jsonObject.putInt(webviewData.channelId, "channelId")
                commInterface.onPokerResponse(jsonObject.toString())
            }

            /**
             * The Intent is not read, so only the channel id goes into the message.
             */
            override fun onPokerCrashEvent(intent: Intent, channelId: Int) {
                val jsonObject = JsonBuilder()
                jsonObject.put("action", "POKER_APP_CRASHED")
                jsonObject.put("key", "LAUNCH_VENDOR_JOURNEYS")
                jsonObject.put("journey", "VENDOR_CRASH_ALERT")
                jsonObject.putInt(channelId, "channelId")
                commInterface.onPokerResponse(jsonObject.toString())
            }

            override fun onPokerAppClosed() {
                val jsonObject = JsonBuilder()
                jsonObject.put("action", "POKER_APP_CLOSED")
                jsonObject.put("key", "RESUME_MEC_LOBBY")
                commInterface.onPokerResponse(jsonObject.toString())
            }

            /**
             * Returns a hard-coded package name rather than one taken from the context.
             */
            override fun getPackageName(): String {
                return "com.bralanor.my11circle.fantasycricket"
            }

            override fun getContext(): Context {
                return mPokerConfig.mContext
            }

            override fun onAuthError(errorCode: Int) {
                val jsonObject = JsonObjectFactory.create("action", "POKER_AUTH_ERROR")

                // Codes other than 0 and 1 send only the action. For example, errorCode 5 yields a
                // message with no status.
                when (errorCode) {
                    0 -> jsonObject.put("status", "TOKEN_FAILURE")
                    1 -> jsonObject.put("status", "USER_BLOCKED")
                    else -> Unit
                }

                commInterface.onPokerResponse(jsonObject.toString())
            }

            override fun onBIEventReceived(json: String, channelId: Int) {
                // A malformed event string throws JSONException. The puts below overwrite any keys
                // of the same name already in the event.
                val jsonObject = JSONObject(json)
                jsonObject.put("action", "POKER_BI_EVENT")
                jsonObject.put("userId", mPokerConfig.userId)
                jsonObject.put("channelId", channelId)
                jsonObject.put("ip", mPokerConfig.ipAddress)
                jsonObject.put("geoLat", mPokerConfig.geoLat)
                jsonObject.put("geoLong", mPokerConfig.geoLong)
                jsonObject.put("geoLocState", mPokerConfig.geoLocState)
                jsonObject.put("appsessionId", mPokerConfig.sessionId)
                commInterface.onPokerResponse(jsonObject.toString())
            }

            override fun getGeoLocState(): String {
                return mPokerConfig.geoLocState
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * The config from the first getInstance call is kept, and configs passed to later calls
         * are ignored.
         */
        private lateinit var mInstance: PokerUtility
            fun getInstance(config: PokerConfig): PokerUtility {
                if (!::mInstance.isInitialized){
                    mInstance = PokerUtility(config)
                }

                return mInstance
            }
    }

    fun launchPoker(commInterface: PokerCommunicationListener, payload: String) {

        // Below API 24, the listener gets ANDROID_OS_INCOMPATIBLE and nothing else runs, not even
        // payload parsing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("action", "ANDROID_OS_INCOMPATIBLE")
                jsonObject.put("status", "ANDROID_OS_INCOMPATIBLE")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            commInterface.onPokerResponse(jsonObject.toString())
            return
        }


        val internalCommunicationInterface = getInternalCommunicationInterface(commInterface)
        // Throws JSONException on a non-object payload, before any session state changes.
        val payloadJson = JSONObject(payload)
        val balance = JsonUtility.getBalance(payloadJson)
        val landingScreen = JsonUtility.getLandingPage(payloadJson)
        val inviteCode = JsonUtility.getInviteCode(payloadJson)
        val webUrl = JsonUtility.getWebUrl(payloadJson)
        val userId = mPokerConfig.userId.toString()
        Logger.d(
                TAG, " Balance is :: $balance" +
                " \n  Landing Page is :: $landingScreen  \n  Invite Code is :: $inviteCode" +
                " \n   WebUrl is :: $webUrl"
        )
        val retrofit = getRetrofit()
        val pokerDownloadUrl = mPokerConfig.pokerDownloadUrl
        // One-time setup of the shared poker session
        when (PokerSession.initState) {
            // Runs only on the first call. It stores this call's listener wrapper, Retrofit,
            // payload values and user id, then moves initState to 1. Later calls keep these values
            // even if the listener or payload differs.
            0 -> {
                PokerSession.initState += 1
                PokerSession.communicationInterface = internalCommunicationInterface
                PokerSession.retrofit = retrofit

                Log.d("POKER", "Balance is $balance")
                PokerSession.inviteCode = inviteCode
                PokerSession.landingPage = landingScreen
                PokerSession.webUrl = webUrl
                PokerSession.userId = userId
                PokerSession.appVersion = BuildConfig.VERSION_NAME
                PokerSession.pokerDownloadUrl = pokerDownloadUrl
                // Depends on retrofit having just been assigned, because the API interface is
                // created from the stored instance.
                PokerSession.apiInterface = PokerSession.retrofit.create(ApiInterface::class.java)
            }
        }

        // Recomputed on every call: true when this instance's download URL contains the substring
        // docker.
        PokerSession.docker = mPokerConfig.pokerDownloadUrl.contains("docker")

        // Switch to poker only once, right after the setup above
        when (PokerSession.initState) {
            // On the first call, both blocks run in order, so initState goes 0 to 1 to 2. A later
            // call sees 2 and only refreshes docker.
            1 -> {
                PokerSession.initState += 1

                PokerSession.dispatchEvent(PokerEvent("switch_to_poker", null))
                // Falls back to an empty string when no interface is set, and a blank state such
                // as "  " is sent as null.
                val state = PokerSession.communicationInterface?.getGeoLocState() ?: ""
                val pokerRequest = PokerRequest(
                        state.ifBlank {
                            null
                        },
                        22,
                        true
                )
                // enqueue is asynchronous, so ResponseCallback handles the reply after launchPoker
                // has already returned.
                val task = PokerSession.apiInterface.send(pokerRequest)
                task.enqueue(ResponseCallback())
            }
        }
    }

}
