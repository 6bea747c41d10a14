/*
 * Fetches the device's Firebase messaging token as soon as the controller is built and passes each
 * non-empty token to the communication interface. FirebaseFCMService reuses notifyTokenReceived
 * for refreshed tokens, so both paths reach the listener the same way.
 */
package com.bralanor.pgnotification.controller

import android.util.Log
import com.bralanor.pgnotification.communication.CommunicationInterface
import com.google.firebase.messaging.FirebaseMessaging

class FcmController(val mCommunicationInterface: CommunicationInterface) {
    private val tag = "FcmController"
    init {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                if (token.isNotEmpty()) {
                    Log.d(tag, "Retrieve token successful")
                    notifyTokenReceived(token)
                } else {
                    Log.d(tag, "Token should not be null...")
                }
            }.addOnCanceledListener {
                Log.e(tag, "Token collection is cancelled")
            }.addOnFailureListener{
                Log.e(tag, "Exception is :: ${it?.message}")
            }
    }


    /**
     * Single exit point for tokens, whether they come from the initial fetch or from a refresh.
     */
    fun notifyTokenReceived(token: String){
        this.mCommunicationInterface.onReceiveEvent(token)
    }

}
