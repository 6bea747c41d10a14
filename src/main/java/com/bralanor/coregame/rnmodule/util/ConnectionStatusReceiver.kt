package com.bralanor.coregame.rnmodule.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Tells its listener whether the device is online at each connectivity change.
 */
class ConnectionStatusReceiver(private val listener: ConnectivityListener) : BroadcastReceiver() {

    interface ConnectivityListener {
        fun networkConnected()
        fun networkDisconnected()
    }

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isConnected == true) {
            listener.networkConnected()
        } else {
            listener.networkDisconnected()
        }
    }
}
