package com.bralanor.coregame.common.deeplink.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import com.bralanor.coregame.common.dynamicasset.DynamicAssetUtility
import com.bralanor.coregame.common.utility.log.Logger
import java.io.File

/**
 * Device, link and native-library helpers shared by the app and its game modules.
 */
object NativeUtil {
    private const val TAG = "NativeUtil"

    /** Set by the RC game module while a rummy game runs. */
    var isRummyGameRunning: Boolean = false

    fun isResetPasswordUrl(url: String): Boolean =
        Uri.parse(url).path?.trimEnd('/')?.endsWith("/resetpassword") == true

    fun trackAppStartTrace(traceName: String) {
        Logger.d(TAG, "trackAppStartTrace :: $traceName at ${SystemClock.elapsedRealtime()} ms")
    }

    /**
     * Loads lib<name>.so from the downloaded native libraries; a load that fails is logged.
     */
    fun loadNativeFile(context: Context, name: String) {
        val library = File(DynamicAssetUtility.getSODirectory(context), "lib$name.so")
        try {
            System.load(library.absolutePath)
            Logger.d(TAG, "loadNativeFile :: loaded ${library.name}")
        } catch (e: UnsatisfiedLinkError) {
            Logger.e(TAG, "loadNativeFile :: ${library.name} not loaded: ${e.message}")
        }
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId1(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    /** Whether the React Native assets are downloaded, as the asset delivery records it. */
    fun checkRNAssets(): Boolean = PreferenceManager.getInstance().getDynamicRNDownloadCompletedStatus()

    fun getRobotoRegularFont(context: Context): android.graphics.Typeface? = getFont(context, "fonts/Roboto-Regular.ttf")

    fun getRobotoBoldFont(context: Context): android.graphics.Typeface? = getFont(context, "fonts/Roboto-Bold.ttf")

    /** A font of the app's assets; null, logged, when it can't be read. */
    private fun getFont(context: Context, path: String): android.graphics.Typeface? = try {
        android.graphics.Typeface.createFromAsset(context.assets, path)
    } catch (e: RuntimeException) {
        Logger.e(TAG, "getFont :: $path not loaded: ${e.message}")
        null
    }

    /** The MEC permission origin that the ordinal stands for; null for an unknown ordinal. */
    fun assignMECOriginIdFromItsOrdinal(ordinal: Int): com.bralanor.coregame.common.utility.permission.PermissionUtility.MEC_ORIGIN_IDS? =
        com.bralanor.coregame.common.utility.permission.PermissionUtility.MEC_ORIGIN_IDS.values().getOrNull(ordinal)
}
