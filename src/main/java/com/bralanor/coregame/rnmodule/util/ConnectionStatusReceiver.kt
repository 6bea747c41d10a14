/*
 * Ignores the broadcast's contents and asks DeviceUtility.isConnected when it receives one,
 * calling exactly one listener method per broadcast. Two broadcasts while online call
 * networkConnected twice, so listeners must tolerate repeats.
 */
package com.bralanor.coregame.rnmodule.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bralanor.coregame.common.utility.device.DeviceUtility

/**
 * Tells its listener whether the device is online at each connectivity change.
 */
class ConnectionStatusReceiver(private val listener: ConnectivityListener) : BroadcastReceiver() {

    interface ConnectivityListener {
        fun networkConnected()
        fun networkDisconnected()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (DeviceUtility.isConnected()) {
            listener.networkConnected()
        } else {
            listener.networkDisconnected()
        }
    }
}
