/*
 * Host-app contract the poker SDK calls into. Crash intents and analytics JSON each come with a
 * channel id, and the host also supplies its Context, its package name and its geolocation state
 * as a String.
 */
package pokerbridge

import android.content.Context
import android.content.Intent

import pokermodel.WebviewData

/**
 * What the poker SDK asks of the host app, and what it tells it: page journeys, crashes, the
 * game's close, authentication errors and analytics events.
 */
interface InternalCommunicationInterface {
    fun onWebViewRequest(webviewData: WebviewData)
    fun onPokerCrashEvent(intent: Intent, channelId: Int)
    fun onPokerAppClosed()
    fun getPackageName(): String
    fun getContext(): Context
    fun onAuthError(errorCode: Int)
    fun onBIEventReceived(json: String, channelId: Int)
    fun getGeoLocState(): String
}
