/*
 * Process-wide holder of the settings the host app fills in and of the Retrofit client.
 * apiInterface is lateinit, so dispatchEvent throws UninitializedPropertyAccessException until it
 * has been assigned.
 */
package pokersession

import pokerapi.ApiInterface
import pokerbridge.InternalCommunicationInterface
import pokermodel.PokerEvent

import retrofit2.Retrofit

/**
 * The poker SDK's session, one per process: what the host app set up for it, and its link to the
 * poker server.
 */
object PokerSession {
    var initState = 0
    var communicationInterface: InternalCommunicationInterface? = null
    lateinit var retrofit: Retrofit
    lateinit var apiInterface: ApiInterface
    var inviteCode = ""
    var landingPage = ""
    var webUrl = ""
    var userId = ""
    var appVersion = ""
    var pokerDownloadUrl = ""
    var docker = false

    /** Reports an event of the session to the poker server. */
    fun dispatchEvent(event: PokerEvent) {
        // enqueue sends the call asynchronously; the only handling of its outcome is
        // ResponseCallback's logging.
        apiInterface.dispatch(event).enqueue(ResponseCallback())
    }
}
