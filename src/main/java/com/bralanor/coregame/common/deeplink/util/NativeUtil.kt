/*
 * A stateless singleton of helpers, apart from one shared flag. It checks link paths, loads native
 * libraries from the downloaded directory, reads the device id, starts the game and React Native
 * screens through intents from DynamicFeatureCommunicator, builds analytics metadata as JSON
 * strings, loads bundled fonts and maps ordinals to permission enums. Failures it can absorb, such
 * as a library or font that won't load, are logged rather than thrown.
 */
package com.bralanor.coregame.common.deeplink.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.graphics.Typeface
import android.provider.Settings
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.coregame.common.dynamicasset.DynamicAssetUtility
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.attributions.controller.NAEUtilityController
import com.bralanor.coregame.common.utility.flavor.Flavor
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.json.JsonUtility
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.permission.PermissionUtility
import com.bralanor.coregame.common.utility.timer.TimerUtility
import java.io.File
import org.json.JSONObject

/**
 * Device, link and native-library helpers shared by the app and its game modules.
 */
object NativeUtil {
    private const val TAG = "NativeUtil"

    /** Set by the RC game module while a rummy game runs. */
    var isRummyGameRunning: Boolean = false

    /**
     * Trailing slashes are trimmed first, so a path /account/resetpassword/ matches; case matters,
     * the query is ignored, and a URL with no path gives false.
     */
    fun isResetPasswordUrl(url: String): Boolean =
        Uri.parse(url).path?.trimEnd('/')?.endsWith("/resetpassword") == true

    fun trackAppStartTrace(traceName: String) {
        // Only logs the trace name with elapsedRealtime, which counts time since boot, sleep
        // included.
        Logger.d(TAG, "trackAppStartTrace :: $traceName at ${SystemClock.elapsedRealtime()} ms")
    }

    /**
     * Loads lib<name>.so from the downloaded native libraries; a load that fails is logged.
     */
    fun loadNativeFile(context: Context, name: String) {
        // The name game becomes libgame.so in the directory DynamicAssetUtility gives; System.load
        // needs this absolute path.
        val library = File(DynamicAssetUtility.getSODirectory(context), "lib$name.so")
        try {
            System.load(library.absolutePath)
            Logger.d(TAG, "loadNativeFile :: loaded ${library.name}")
        } catch (e: UnsatisfiedLinkError) {
            Logger.e(TAG, "loadNativeFile :: ${library.name} not loaded: ${e.message}")
        }
    }

    /**
     * ANDROID_ID can be null; metadata built from it then lacks the deviceId key, since
     * JSONObject.put with null removes it.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** Opens the RC game's screen (UnityActivity) from the given screen, with the options as extras. */
    fun launchUnity(activity: Activity?, options: Bundle, flags: Int) {
        val intent = DynamicFeatureCommunicator.unityIntent.putExtras(options).addFlags(flags)
        // startActivity returns Unit, so the log runs only when activity is null and nothing is
        // started.
        activity?.startActivity(intent) ?: Logger.e(TAG, "launchUnity :: no screen to launch from")
    }

    /** The RC game runs under the RC flavour of the build's kind (Play Store or not). */
    fun setActiveFlavorToRC() {
        // A Play Store build gets RC_PRIMARY_PS; any other build gets RC_PRIMARY.
        FlavorManager.setActiveDynamicFlavor(if (FlavorManager.isAnyPSBuild()) Flavor.RC_PRIMARY_PS else Flavor.RC_PRIMARY)
    }

    fun trackLobbyLoadPerformance(traceName: String) {
        // Like trackAppStartTrace, this writes a log line only and records nothing elsewhere.
        Logger.d(TAG, "trackLobbyLoadPerformance :: $traceName at ${SystemClock.elapsedRealtime()} ms")
    }

    /** Hands AppsFlyer's conversion data on to the NAE module, which attributes with it. */
    fun processAppsflyerAttributionResults(appsflyerResults: JSONObject) {
        NAEUtilityController
            .onAppsflyerAttributionDataAvailable(appsflyerResults)
    }

    /** Metadata of the attribution-init timing event: the time since the app started, and the failure. */
    fun getAppsflyerAttributionMetaDataForInit(isFailure: Boolean, errorCode: Int): String = JSONObject()
        .put("timeTaken", System.currentTimeMillis() - TimerUtility.timeStamp)
        .put("isFailure", isFailure).put("errorCode", errorCode).toString()

    /** Whether the React Native assets are downloaded, as the asset delivery records it. */
    fun checkRNAssets(): Boolean = PreferenceManager.getInstance().getDynamicRNDownloadCompletedStatus()

    /**
     * Both font helpers go through getFont, so a missing asset yields null instead of an
     * exception.
     */
    fun getRobotoRegularFont(context: Context): Typeface? = getFont(context, "fonts/Roboto-Regular.ttf")

    fun getRobotoBoldFont(context: Context): Typeface? = getFont(context, "fonts/Roboto-Bold.ttf")

    /** A font of the app's assets; null, logged, when it can't be read. */
    private fun getFont(context: Context, path: String): Typeface? = try {
        // createFromAsset throws a RuntimeException when the asset can't be read, which is caught
        // below.
        Typeface.createFromAsset(context.assets, path)
    } catch (e: RuntimeException) {
        Logger.e(TAG, "getFont :: $path not loaded: ${e.message}")
        null
    }

    /** The MEC permission origin that the ordinal stands for; null for an unknown ordinal. */
    fun assignMECOriginIdFromItsOrdinal(ordinal: Int): PermissionUtility.MEC_ORIGIN_IDS? =
        PermissionUtility.MEC_ORIGIN_IDS.values().getOrNull(ordinal)

    /** Brings the RN screen (RNActivity) back from the given screen, with the extras given and the flags. */
    fun launchRN(activity: Activity, extras: Bundle? = null, flags: Int) {
        // Flags are added first; extras are put only when given, and a null Bundle leaves the
        // intent's extras as they were.
        val intent = DynamicFeatureCommunicator.rNIntent.addFlags(flags)
        extras?.let { intent.putExtras(it) }
        activity.startActivity(intent)
    }

    /** The metadata of a Ludo analytics event on the given channel: the user, the device and its network. */
    fun getLudoAnalyticsMetadata(context: Context, channelId: Int): String = JSONObject()
        .put("userId", PreferenceManager.getInstance(context).userId)
        .put("channelId", channelId)
        .put("deviceId", getDeviceId(context))
        .put("networkType", JsonUtility.getNetworkType(context))
        .toString()

    /** The permission type that the ordinal stands for; null for an unknown ordinal. */
    fun assignPermissionTypeFromItsOrdinal(ordinal: Int): PermissionUtility.PERMISSION_TYPES? =
        PermissionUtility.PERMISSION_TYPES.values().getOrNull(ordinal)

    /** The RC permission origin that the ordinal stands for; an unknown ordinal throws. */
    fun assignRCOriginIdFromItsOrdinal(ordinal: Int): PermissionUtility.RC_ORIGIN_IDS =
        PermissionUtility.RC_ORIGIN_IDS.values()[ordinal]

    /** The metadata every analytics event of a screen carries: the device, its network and the time taken. */
    fun getAnalyticsMetadata(activity: Activity, timeTaken: String): String {
        // The keys here are deviceId, netType and timeTaken, unlike networkType in the Ludo
        // metadata; timeTaken goes in as the string given, and a null device id drops its key.
        return JSONObject().put("deviceId", getDeviceId(activity))
            .put("netType", JsonUtility.getNetworkType(activity))
            .put("timeTaken", timeTaken).toString()
    }

    /** A click-stream event: category, action (event), label (id) and its metadata. */
    fun trackEvents(category: String, action: String, label: String, metaData: String) {
        // Arguments are passed on in the same order: category, action, label, metadata.
        AnalyticsUtil.trackEventWithoutMetaData(category, action, label, metaData)
    }
}
