/*
 * Maps a controller name to a notification controller. Only the exact, case-sensitive name "fcm"
 * is accepted, and anything else throws IllegalArgumentException.
 */
package com.bralanor.pgnotification.factory

import com.bralanor.pgnotification.communication.CommunicationInterface
import com.bralanor.pgnotification.controller.FcmController

class NotificationControllerFactory {
    companion object {

        fun createController(controllerName: String, mCommunicationInterface: CommunicationInterface) : FcmController {
            when(controllerName) {
                "fcm" -> {
                    // Each call builds a new FcmController, which starts its own token request in
                    // init.
                    return FcmController(mCommunicationInterface)
                }
                else -> {
                    throw IllegalArgumentException("Incorrect type provided ${controllerName}.")
                }
            }
        }

    }

}
