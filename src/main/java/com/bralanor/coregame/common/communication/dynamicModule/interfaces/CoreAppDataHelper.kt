/*
 * Declares the contract a host app implements so shared code can read its user, device and session
 * values, its stored preference values, its server URLs and its A/B config data, and can ask it to
 * record events, update login state and launch screens. It holds no logic itself. The region
 * comments only group members by topic. Each `var` must be both readable and writable through any
 * implementation. Each `val` is read-only here.
 */
package com.bralanor.coregame.common.communication.dynamicModule.interfaces

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.bralanor.coregame.common.model.payload.MobMandatoryRegMetadata
import com.bralanor.coregame.common.model.webview.ConfigABValue
import com.bralanor.coregame.unitymodule.model.config.UpgradeReminderData
import com.bralanor.pgeventbus.PGEventBus

import org.json.JSONException
import org.json.JSONObject

/**
 * Every member is abstract with no default body, so adding a member forces every implementing
 * class to supply it before it compiles.
 */
interface CoreAppDataHelper {

    // region Analytics Data Points
    val appContext: Context
    val appVersion: String
    /**
     * Nullable, so callers must handle the case where no A/B config value is available yet.
     */
    val aBConfigValue: ConfigABValue?
    var userId: Long
    var userName: String
    var userNameForDisplay: String
    val autoAssignUserName: String
    var mobileNumber: String
    val transactionId: String
    val deviceId: String
    val channelId: String
    val onlinePlayerCount: String
    val isTrueCallerUsable: Boolean
    val latitude: String
    val longitude: String
    val pGEventBus: PGEventBus
    fun getIsLaunchedFromSplashScreen(): Boolean
    var parentWidth: Int
    /**
     * The caller passes the build version, emulator flag and debug flag, rather than the
     * implementation reading them itself. The result may be null.
     */
    fun getGooglePickerAnalyticsMetaData(buildVersion: Int, isEmulator: Boolean, isDebugLog: Boolean): String?
    /*
    AppAnalyticsManager -Start
     */
    fun sendAppsFlyerEvent(name: String, map: HashMap<String, Any>)
    fun setAppsFlyerSessionId(sessionId: String)
    fun setAppsFlyerUserId(userId: Long)
    /**
     * The return type is non-null, so callers get a `JSONObject` without a null check even when
     * there is no data to put in it.
     */
    fun fetchAppsflyerData(): JSONObject

    fun fireAppUpgradeEvent()

    fun fireUtmEvents(utmCMPFlag: String?, utmSource: String?, uniqueTAG: Boolean)
    /*
     AppAnalyticsManager-End
      */


    fun getLoadingScreenMetaData(time: Long): String?

    /*
     AppWebViewUtils - Start
      */
    fun getTutorialLoadMetaData(timeTaken: Long, baseUrl: String?, buildVersion: String?): String?

    fun getTutorialUrl(url: String?, pageName: String?, pageLanguage: String?): String

    fun removeNaeParam(key: String)
    /*
    AppWebViewUtils - End
     */


    fun getMobRegMetadataExtra(pageName: String, source: MobMandatoryRegMetadata.Source?): String
    fun getAnalyticsMetadata(timeTaken: String?, netType: String?): String?

    // endregion


    // region Helper methods
    fun setRuntimeVar(key: String, value: Any)
    /**
     * Both the default and the result are nullable. Passing null as `defaultValue` can therefore
     * yield null when the key is absent.
     */
    fun getSPString(key : String, sprefName: String, defaultValue : String?) : String?
    fun setSPString(key : String, sprefName: String, value : String)
    /**
     * The result is `Int?` even though a non-null default is supplied, so callers must still
     * handle null.
     */
    fun getSPInt(key : String, sprefName: String, defaultValue : Int) : Int?
    fun setSPInt(key : String, sprefName: String, value : Int)
    fun setSPBoolean(key : String, sprefName: String, value : Boolean)
    fun clearSharedPreference()
    fun setLoginId(loginId: String)
    fun setPassword(password: String)
    fun setLoginStatus(isLoggedIn: Boolean)
    fun setSSID(ssid: String)
    fun setCurrentActivity(activity: Activity)
    fun createNotificationChannel()
    fun checkWhatsAppInstalledStatus()
    fun trackEvents(
        category: String,
        action: String,
        label: String,
        value: String?
    )
    fun sendAnalytics(modifiedScreenName: String)
    fun setUserIdInCrashlytics(userId: String)
    fun trackTutorialShownEvent(screenName: String)
    fun trackTutorialFailedEvent()
    fun shouldUpgradeBeforeLogin(): Boolean
    fun setLoginChallenge(loginChallenge: String)
    var rememberMe: Boolean
    fun resetLoginSharedPrefs()
    @Throws(JSONException::class)
    fun checkUserAndClearSprefUserSessionData(
        userId: String,
        balance: Double
    )
    fun saveOtpTransactionId(otpTransactionId: Long)
    fun setEnvironment()
    fun updateZKData(responseData: String)
    fun setFilledOtpWhileLogin(filledOtpWhileLogin: Boolean)
    var lastReasonCodeWhileLogin: Int
    var lastInputTypeWhileLogin: Int
    var loggedInMedium: Int
    /**
     * Read-only and nullable here, while the paired setter below takes a non-null `Long`. Writes
     * go through that method, and the property may be null before any write.
     */
    val lastLoggedInUserId: Long?
    fun setLastLoggedInUserId(userId: Long)
    fun getRegistrationPageMetadata(pageName: String, key: String, value: String?): String
    val isOtpFilledWhileLogin: Boolean
    fun setFirstLogin(isFirstLogin: Boolean)
    fun setLoggedInOnce(loggedInOnce: String)
    fun getStringRTData(key: String, sPrefName: String): String
    fun setActiveFlavorToRC()
    fun setUserAgent()
    fun setAutoAssignUsername(username: String)
    /**
     * `loadTime` and `dataCenterTime` are `Int`, unlike the `Long` timings taken by the other
     * metadata methods.
     */
    fun getRegRevampMetaData(pageName: String?, screenSpaceId : String?, screenId: String?, aBTestName: String?, aBTestGroup: String?, loadTime: Int, dataCenterTime: Int): String
    @Throws(JSONException::class)
    fun loadLobbyForRc(bundle: Bundle)
    fun installApk(path: String)
    fun shouldBlockForUpgradeOnSplash(): Boolean
    fun setCheckLoginData(checkLoginData: String)
    fun setUsername(username: String)
    val isOEMStore: Boolean
    val splashLaunchRuntimeDataKey: String
    fun setNaeParam(key: String,value:String)

    /**
     * Declares three reflection exceptions for Java callers of `launchSplashScreen`. Kotlin
     * callers are not forced to handle them.
     */
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
    fun launchSplashScreen()
    fun setLoggedInStatus(loggedInOnce: Boolean)

    fun initializeEdsNotifier()
    fun setPersistentParam(key: String, value: String)


    val naeParams: Bundle?

    // endregion


    // region Constant Helper values
    // URL Helpers
    val checkLoginUrl: String
    val checkLoginSPData: String?
    val aBExperimentConfigUrl : String
    val upgradeDataUrl: String
    /**
     * The setter takes a raw `String`, while the property below returns a typed
     * `UpgradeReminderData?`. Turning one into the other is left to the implementation.
     */
    fun setUpgradeReminderData(upgradeReminderData: String)
    val upgradeReminderData: UpgradeReminderData?
    val configData: String?
    val syncPlayerUrl: String
    val minWithdrawUrl: String
    val browserUrlForUpdate: String
    val edsNtgThreshold : Long
    val zKConfigUrl : String
    val baseUrl : String
    val mrcUrl : String
    val confirmedEighteenPlus : Boolean

    // SPref Helpers
    val hasUserEighteenConfirmed: Boolean
    fun setHasUserConfirmedUserEighteen(hasUserConfirmedUserEighteen : Boolean)
    val bafRefCodeFromUTMParams: String
    fun setBafRefCodeFromUTMParams(bafRefCode : String)

    // Connection Helpers
    val connectionStatus: Boolean

    // Notification Channel
    val channelIdKey: String

    val geoLocationData : String

    // General Helpers

    val buildFlavor: String
    // endregion


    // region encrypt Config AB Data Info NEW
    fun processABConfig(encABConfigurationsReceived: String)
    @Throws(JSONException::class)
    fun getABConfigRequestBody(): String
    /**
     * Takes an end time and a game code and returns a non-null `String`.
     */
    fun geAPICallMetaData(expEndTime: Long, gameCode: String): String
    // endregion
}
