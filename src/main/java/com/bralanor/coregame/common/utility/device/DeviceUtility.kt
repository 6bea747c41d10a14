/*
 * Collects device and build facts for other layers and answers connectivity questions.
 * getDeviceInfo builds a fresh JSONObject on each call. It also flags the MEC download as done
 * when the assets check passes.
 */
package com.bralanor.coregame.common.utility.device

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.bralanor.coregame.BuildConfig
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.communication.DynamicFeatureManager
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import org.json.JSONObject

object DeviceUtility {
    fun getDeviceInfo(): JSONObject {
        val isDownloadedAlready = NativeUtil.checkRNAssets()
        // Being RC-only means the assets check failed. For example, if checkRNAssets returns
        // false, isRCOnly is sent as true.
        val isRCOnly = !isDownloadedAlready
        val deviceInfo = JSONObject()

        // The same version name EDSUtility sends when it opens the notifier connection.
        deviceInfo.put("AppVersion",  BuildConfig.VERSION_NAME)
        deviceInfo.put("OSVersion", Build.VERSION.RELEASE)
        deviceInfo.put("appFlavorName", FlavorManager.getBuildFlavor())
        // For MEC flavors this repeats the build flavor name; for any other flavor it is an empty
        // string.
        deviceInfo.put("reverieFlavorName", if(FlavorManager.isAnyMECFlavor())FlavorManager.getBuildFlavor() else "")
        deviceInfo.put("isRCOnly", isRCOnly)

        if(isDownloadedAlready)
            // This only ever sets the status to true; a failed assets check leaves it as it was.
            DynamicFeatureManager.setMecDownloadStatusUpdated(true)

        return deviceInfo
    }

    @SuppressLint("MissingPermission")
    fun isConnected() : Boolean {
        val connManager = KrakenApplication.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val net = connManager.activeNetworkInfo

        // No active network gives false rather than a null result.
        return net != null && net.isConnected
    }

    fun isDebug(): Boolean {
        // Returns false unconditionally, whatever the build type.
        return false
    }

    private const val TAG = "DeviceUtility"
}
