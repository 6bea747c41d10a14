/*
 * Boots the app process and holds process-wide state for the rest of the program. onCreate sets up
 * the build flavor, timer, native libraries, runtime variables and preferences. It then builds the
 * notification, analytics, webview and payment handlers around one shared event bus, and registers
 * a lifecycle callback. That callback keeps the companion's activity list and its current, webview
 * and deep link activity fields in step with activities being created, resumed and destroyed.
 * handleUrl reads the list to decide whether a URL starts a fresh launch or goes to the activity
 * on top, and it needs mAppContext, which onCreate assigns.
 */
package com.bralanor.coregame

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import androidx.multidex.MultiDexApplication

import com.facebook.soloader.SoLoader
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.coregame.common.deeplink.DeepLinkActivity
import com.bralanor.coregame.common.deeplink.handler.DeeplinkHandlerActivity
import com.bralanor.coregame.common.deeplink.repository.DeepLinkRepository
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.dynamicasset.DynamicAssetUtility
import com.bralanor.coregame.common.model.payload.AppLaunchDeepLinkData
import com.bralanor.coregame.common.model.payload.DeeplinkPayload
import com.bralanor.coregame.common.receiver.TrackNotification
import com.bralanor.coregame.common.utility.contants.AppConstants
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.native_.UrlUtility
import com.bralanor.coregame.common.utility.timer.TimerUtility
import com.bralanor.coregame.common.utility.zk.ZKUtil
import com.bralanor.coregame.rnmodule.reverie.prioritydownloader.handler.RNPriorityDownloadHandler
import com.bralanor.coregame.rnmodule.util.ConnectionStatusReceiver
import com.bralanor.coregame.unitymodule.AddCashPermissionActivity
import com.bralanor.pganalytics.communication.PGAnalyticsEventHandler
import com.bralanor.pganalytics.utils.PGAnalyticsConfiguration
import com.bralanor.pgeventbus.PGEventBus
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgnotification.communication.PGNotificationEventHandler
import com.bralanor.pgnotification.configuration.CommonNotificationConfig
import com.bralanor.pgnotification.configuration.NotificationConfig
import com.bralanor.pgpayment.PGPaymentManager
import com.bralanor.pgpayment.comm.external.CommunicationInterface
import com.bralanor.pgpayment.comm.external.PGPaymentEventHandler
import com.bralanor.pgpayment.sdk.PaymentConfig
import com.bralanor.pgwebview.communication.WebviewRequestEventHandler
import com.bralanor.pgwebview.ui.FullscreenWebviewActivity
import com.bralanor.pgwebview.ui.OverlayWebviewActivity
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import im.e_2

import `in`.juspay.services.HyperServices

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import uk.FeedbackUtility

/**
 * The companion keeps Activity references and the application instance in static fields, which is
 * what this lint suppression covers.
 */
@SuppressLint("StaticFieldLeak")
open class KrakenApplication : MultiDexApplication(), ConnectionStatusReceiver.ConnectivityListener {

    /**
     * Returns the companion's list object itself, not a copy, so changes made through either name
     * are seen by both.
     */
    val activityStack: ArrayList<Activity>
        get() = Companion.activityStack

    /**
     * A single instance, registered once near the end of onCreate.
     */
    private val activityLifecycleCallbacks = ActivityLifecycleCallbacks()

    /**
     * Jobs launched here run on IO dispatcher threads; the Firebase instance id fetch and the
     * Juspay prefetch both use it so they stay off the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Called by ConnectionStatusReceiver, which gets this application as its listener in
     * registerConnectionReceiver; both callbacks only log.
     */
    override fun networkConnected() {
        Logger.d(TAG, "networkConnected")
    }

    override fun networkDisconnected() {
        Logger.d(TAG, "networkDisconnected")
    }

    companion object {
        const val TAG = "KrakenApplication"
        /**
         * Set on every resume and cleared on destroy only when the destroyed activity is this same
         * instance, so it can still point at a paused activity.
         */
        var currentActivity: Activity? = null
        /**
         * One bus passed to every handler built in initModules, so they all share it.
         */
        val eventBus: PGEventBus = PGEventBus()
        var webviewActivity: Activity? = null
        /**
         * Deep link activities are tracked only here and are never added to activityStack.
         */
        var deepLinkActivity: Activity? = null
        /**
         * Kept so a later registerConnectionReceiver call can unregister the old receiver before
         * registering a new one.
         */
        var connectionStatusReceiver: ConnectionStatusReceiver? = null
        /**
         * Assigned in onCreate; reading it earlier, for example through handleUrl or
         * applicationContext, throws UninitializedPropertyAccessException.
         */
        lateinit var mAppContext: KrakenApplication

        /**
         * initAnalyticsModule casts the tpg_poker, tpg_ludo and bot_events entries to String, so
         * onCreate must set them before initModules or the cast fails.
         */
        val runtimeVars = HashMap<String, Any>()
        /**
         * Computed once when the class is initialized, which happens before onCreate runs, and it
         * is not recomputed afterwards.
         */
        var isPlaystoreBuild = FlavorManager.isAnyPSBuild()
        var addCashPermissionActivity: AddCashPermissionActivity? = null
        var addCashPermission = false

        /**
         * Ordered by creation or by addActivityInStack, so the last element is treated as the top
         * of the stack.
         */
        val activityStack = ArrayList<Activity>()

        /**
         * Read from BuildConfig on each access.
         */
        val isLogsEnabled: Boolean
            get() = BuildConfig.IS_LOGS_ENABLED

        //<editor-fold desc="Utility Methods">
        val isMECBuild: Boolean
            get() = FlavorManager.isAnyMECFlavor()


        /**
         * A second call with the same key overwrites the earlier value.
         */
        fun updateRuntimeVar(key: String, value: Any) {
            runtimeVars[key] = value
        }

        /**
         * Replaces the nested session map with a new empty one instead of removing the key, so
         * readers still find a map.
         */
        fun clearSessionVars() {
            runtimeVars["userSessionVars"] = HashMap<String, Any>()
        }

        /**
         * Only hosts in either domain are handled. With no tracked activity it starts the flavor's
         * entry activity carrying the URL. Otherwise it forwards the URL only to the top activity,
         * and only if that activity is a DeeplinkHandlerActivity that accepts the URL and is
         * running. In every other case the URL is dropped without notice.
         */
        fun handleUrl(inputUrl: Uri) {
            val isRCUrl = isHostInDomain(inputUrl, "cardgames.example")
            val isMECUrl = isHostInDomain(inputUrl, "fantasyleague.example")
            if (!isRCUrl && !isMECUrl) return //If not MEC/RC domain return
            if (activityStack.size == 0) {
                // Which entry intent is used depends only on the build flavor, not on which domain
                // matched.
                val intent: Intent = if (FlavorManager.isAnyRCFlavor()) {
                    DynamicFeatureCommunicator.unityIntent
                } else {
                    DynamicFeatureCommunicator.rNIntent
                }
                if (isRCUrl) {
                    intent.data = inputUrl
                } else if (isMECUrl) {
                    if (NativeUtil.isResetPasswordUrl(inputUrl.toString())) {
                        //If path is /resetpassword
                        intent.data = inputUrl
                    } else {
                        // A fantasy-league URL that is not a reset-password link is wrapped as
                        // JSON, with source "DL" and the URL as its landing page, in the
                        // "deepLinkData" extra instead of the intent data.
                        val appLaunchDeepLinkData = AppLaunchDeepLinkData()
                        val deeplinkPayload = DeeplinkPayload().apply {
                            landingPageURL = inputUrl.toString()
                        }
                        appLaunchDeepLinkData.source = "DL"
                        appLaunchDeepLinkData.payload = deeplinkPayload
                        intent.putExtra(
                            "deepLinkData",
                            Gson().toJson(appLaunchDeepLinkData)
                        )
                    }
                }
                // Needed because the intent is started from the application context, which has no
                // task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                mAppContext.startActivity(intent)

            } else {
                // Only the last-added activity is checked; activities lower in the list are never
                // offered the URL.
                val activity = activityStack[activityStack.size - 1]
                if (activity is DeeplinkHandlerActivity) {
                    if (activity.canHandleUrl(inputUrl) && activity.isRunning()) {
                        val intent = Intent()
                        // The explicit component targets the top activity's own class, and
                        // REORDER_TO_FRONT brings an existing instance forward instead of stacking
                        // a new one.
                        intent.component = activity.componentName
                        intent.action = Intent.ACTION_VIEW
                        // Plain assignment replaces any flags; the React Native branch below then
                        // adds SINGLE_TOP and CLEAR_TOP on top of REORDER_TO_FRONT.
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        if (isRCUrl) {
                            intent.data = inputUrl
                        } else if (isMECUrl) {
                            if (NativeUtil.isResetPasswordUrl(inputUrl.toString())) {
                                //If path is /resetpassword
                                intent.data = inputUrl
                            } else {
                                // A React Native activity receives the raw URL string in
                                // "deepLinkData", unlike the JSON used at launch. For any other
                                // activity this intent carries neither data nor extra.
                                if (DynamicFeatureCommunicator.checkIfRNActivity(activity)
                                ) { //RN
                                    intent.putExtra("deepLinkData", inputUrl.toString())
                                    intent.addFlags(
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    )
                                }
                            }
                        }
                        activity.startActivity(intent)
                    }
                }
            }
        }

        /**
         * Compares hosts in lower case, matching the domain itself or any subdomain. For example,
         * "a.fantasyleague.example" passes, while "xfantasyleague.example" fails because the
         * suffix check requires a leading dot. A URI without a host returns false.
         */
        internal fun isHostInDomain(uri: Uri, domain: String): Boolean {
            val host = uri.host?.lowercase() ?: return false
            return host == domain || host.endsWith(".$domain")
        }

        val applicationContext: KrakenApplication
            get() = mAppContext

        /**
         * Removing first keeps each activity in the list once and moves an existing entry to the
         * end.
         */
        fun addActivityInStack(activity: Activity) {
            removeActivityInStack(activity) //Removing activity if already present
            activityStack.add(activity) //Adding activity at the end (top of stack)
        }

        /**
         * Removes by equality; nothing happens if the activity is absent.
         */
        fun removeActivityInStack(activity: Activity) {
            activityStack.remove(activity)
        }

        //</editor-fold>
    }

    //<editor-fold desc="Application Lifecycle Callbacks">
    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installs SplitCompat on the base context as soon as it is attached, so code and
        // resources from installed split modules can be loaded.
        SplitCompat.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // From API 28 processes cannot share one WebView data directory, so any process other
            // than the main package process gets its process name as a suffix. Failures are
            // printed and startup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = getProcessName()
                if (packageName != processName) WebView.setDataDirectorySuffix(
                    processName
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Must run before the flavor checks below, in updateChannelId and initNotificationModule.
        FlavorManager.initialize() //Initialize build flavor
        TimerUtility.setTimeStamp() //Initialize timer
        FeedbackUtility.init(this)
        // From here on handleUrl and applicationContext can read the instance.
        mAppContext = this //Save the application context

        e_2.a().b(true)

        NativeUtil.trackAppStartTrace("TRACE_START")
        // Loading depends on the BuildConfig flag and on whether the library was downloaded.
        checkAndloadSo()

        CrashlyticsUtility.logError("KrakenApplication:: onCreate")
        registerConnectionReceiver()
        updateChannelId()
        // Each key maps to itself; initAnalyticsModule later uses these values as keys of its URL
        // map.
        updateRuntimeVar("tpg_poker", "tpg_poker")
        updateRuntimeVar("tpg_ludo", "tpg_ludo")

        updateRuntimeVar("bot_events", "bot_events")



        initializeSharedPreference()
        // Runs after the runtime variables above are set, because analytics setup reads them.
        initModules()
        juspayPrefetch()
        Logger.d(TAG, "oncreate")

        // Activities seen from this point on feed activityStack, currentActivity and the webview
        // and deep link fields.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        // Loads the stored config cache into ZKUtil during startup.
        setConfigCacheData()
        fetchFirebaseAppInstanceId()
    }

    /**
     * On success, stores the id in runtimeVars and preferences, with a null result stored as an
     * empty string. A null or blank id is still reported to Crashlytics. On failure, records the
     * task's exception to Crashlytics and logs it.
     */
    private fun fetchFirebaseAppInstanceId() {
        coroutineScope.launch {
            FirebaseAnalytics.getInstance(this@KrakenApplication).appInstanceId.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Logger.d(TAG, "firebase_app_instance_id = ${task.result}")
                    updateRuntimeVar("firebase_app_instance_id", task.result ?: "")
                    PreferenceManager.getInstance().firebaseAppInstanceId = task.result ?: ""
                    if(task.result.isNullOrBlank()){
                        FirebaseCrashlytics.getInstance()
                            .recordException(Throwable("FIREBASE_APP_INSTANCE_ID_ERROR: firebase_app_instance_id is: ${task.result}"))
                    }
                } else {
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable("FIREBASE_APP_INSTANCE_ID_ERROR: Failed to fetch firebase_app_instance_id: ${task.exception}"))
                    Logger.d(TAG, "instance_id = ${task.isSuccessful}")
                }
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Logger.e(
            TAG,
            "onLowMemory :: Memory is Low in Kraken Application Called ..."
        )
        CrashlyticsUtility.logError("onLow Memory Called on Kraken Application...")
    }
    //</editor-fold desc="Application Lifecycle Callbacks">

    //<editor-fold desc="Private Methods">
    private fun checkAndloadSo() {
        // Takes the runtime-loading path only for builds without the Unity library bundled, and
        // only when it has already been downloaded. SoLoader is initialized before the library is
        // loaded.
        if (!BuildConfig.IS_UNITY_SO_BUNDLED && DynamicAssetUtility.isSODownloaded()) {
            Logger.d(TAG, "checkAndloadSo:: Loading")
            FirebaseCrashlytics.getInstance().log("KrakenApplication::checkAndloadSo:: SoLoader INIT")
            SoLoader.init(this, false)
            FirebaseCrashlytics.getInstance()
                .log("KrakenApplication::checkAndloadSo:: Unity So Load Started")
            NativeUtil.loadNativeFile(this, "unity")
        } else {
            Logger.d(TAG, "checkAndloadSo:: Not Downloaded/Non-ASR Build")
        }
    }

    /**
     * Each handler is built with the shared eventBus and is not kept in a field here.
     */
    private fun initModules() {
        initNotificationModule()
        initAnalyticsModule()
        WebviewRequestEventHandler(this, eventBus)
        // The lambda reads currentActivity each time it is called rather than now, when it is
        // still null, and createPaymentManager is passed as the factory.
        PGPaymentEventHandler(eventBus, { currentActivity }, ::createPaymentManager)
        eventBus.register(RNPriorityDownloadHandler)
    }

    /**
     * The two branches differ in the app name, icons, message text, notification sound (only the
     * fantasy-league branch sets one), the third CommonNotificationConfig flag and the native
     * callback name in EventInfo. Both use the same handler, channel id and activity classes.
     */
    private fun initNotificationModule() {
        if (FlavorManager.isAnyRCFlavor()) {
            val notificationConfig = NotificationConfig(
                "100",
                "CardGames",
                "General notifications",
                longArrayOf(0, 0),
                0,
                R.drawable.rc_logo_transparent,
                R.drawable.ic_launcher,
                "Message from cardgames.example",
                null
            )
            val commonNotificationConfig = CommonNotificationConfig(
                "UnityActivity",
                "registration_id_2",
                true,
                true
            )
            val eventInfo = EventInfo(
                "FCM_TOKEN",
                "unity_native_callback"
            )

            PGNotificationEventHandler(
                "fcm",
                notificationConfig,
                DeepLinkActivity::class.java,
                TrackNotification::class.java,
                this,
                commonNotificationConfig,
                eventInfo,
                eventBus
            )
        } else {
            // The sound is an android.resource URI built from the package name and the raw
            // resource id.
            val notificationConfig = NotificationConfig(
                "100",
                "FantasyLeague",
                "General notifications",
                longArrayOf(0, 0),
                0,
                R.drawable.reverie_logo_transparent,
                R.drawable.ic_reverie_launcher,
                "Message from fantasyleague.example",
                Uri.parse("android.resource://${packageName}/${R.raw.reverie_noti}")
            )

            val commonNotificationConfig = CommonNotificationConfig(
                "UnityActivity",
                "registration_id_2",
                false,
                true
            )
            val eventInfo = EventInfo(
                "FCM_TOKEN",
                "rn_native_callback"
            )
            PGNotificationEventHandler(
                "fcm",
                notificationConfig,
                DeepLinkActivity::class.java,
                TrackNotification::class.java,
                this,
                commonNotificationConfig,
                eventInfo,
                eventBus
            )
        }
    }

    private fun initAnalyticsModule() {
        // Maps the build flavor and the three runtime variable values to their analytics URLs. If
        // the flavor string equals one of those keys, the later entry replaces the earlier one in
        // the map.
        val eventMap = hashMapOf(
            FlavorManager.getBuildFlavor() to UrlUtility.getMecAnalyticsUrl(),
            runtimeVars["tpg_poker"] as String to UrlUtility.getTpgAnalyticsPoker(),
            runtimeVars["tpg_ludo"] as String to UrlUtility.getTpgAnalyticsLudo(),
            runtimeVars["bot_events"] as String to UrlUtility.getBotAnalyticsUrl()
        )


        // These headers are passed to the analytics configuration serialized as a JSON string.
        val customHeaders = JSONObject()
        customHeaders.put("User-Agent", "")
        customHeaders.put("origin", "")
        customHeaders.put("geoLocState", "")


        PGAnalyticsEventHandler(
            this,
            PGAnalyticsConfiguration(
                2,
                15,
                "",
                5,
                "BATCH",
                eventMap,
                customHeaders.toString()
            ),
            eventBus,
            isLogsEnabled
        )
    }

    /**
     * Calls getInstance and discards the result.
     */
    private fun initializeSharedPreference() {
        PreferenceManager.getInstance()
    }

    /**
     * Sends a prefetch request shaped {"payload":{"clientId":...},"service":"in.juspay.hyperapi"}
     * on an IO thread; any exception is printed and dropped.
     */
    private fun juspayPrefetch() {
        coroutineScope.launch {
            val json = JSONObject()
            val payload = JSONObject()
            try {
                payload.put("clientId", "YOUR_JUSPAY_CLIENT_ID")
                json.put("payload", payload)
                json.put("service", "in.juspay.hyperapi")
                HyperServices.preFetch(this@KrakenApplication, json)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Unregisters a receiver left from an earlier call so two are never registered at once; an
     * unregister failure is printed and ignored. It then registers a new receiver that reports to
     * this application.
     */
    private fun registerConnectionReceiver() {
        Logger.d(TAG, "registerConnectionReceiver")
        try {
            val receiver = connectionStatusReceiver
            if (null != receiver) {
                unregisterReceiver(receiver)
                connectionStatusReceiver = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        connectionStatusReceiver = ConnectionStatusReceiver(this)
        // From API 24 this broadcast reaches only receivers registered at runtime.
        val connectivityFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(connectionStatusReceiver, connectivityFilter)
    }

    private fun setConfigCacheData() {
        // A missing, empty or blank cache is skipped, so ZK data is set only from a stored value.
        val spref = getSharedPreferences("com.rummycircle.xml", Context.MODE_PRIVATE)
        // Defaults to an empty string, so a missing key falls into the same skip as an empty
        // value.
        val configApiCacheData = spref.getString("configJsonCache", "")
        if (configApiCacheData != null && configApiCacheData.isNotBlank()) {
            ZKUtil.setZKData(configApiCacheData)
        }
    }

    /**
     * Stores the app channel id for the current flavor under "channelId".
     */
    private fun updateChannelId() {
        if (FlavorManager.isAnyRCFlavor()) {
            updateRuntimeVar("channelId", AppConstants.RC_APP_CHANNEL_ID)
        } else {
            updateRuntimeVar("channelId", AppConstants.MEC_APP_CHANNEL_ID)
        }
    }
    //</editor-fold>

    //<editor-fold desc="Application Lifecycle Callback">
    class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        /**
         * Deep link activities are kept out of activityStack. Every other activity is appended to
         * the list, and a webview activity also becomes the latest webviewActivity.
         */
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            FirebaseCrashlytics.getInstance()
                .log("onActivityCreated:: " + activity.javaClass.simpleName)
            Logger.d(TAG, "onActivityCreated:: " + activity.javaClass.simpleName)
            if (isDeepLinkActivity(activity)) {
                deepLinkActivity = activity
                return
            }
            if (activity is FullscreenWebviewActivity || activity is OverlayWebviewActivity) {
                Logger.d(TAG, "webviewActivity")
                webviewActivity = activity
            }
            activityStack.add(activity)
        }

        /**
         * Reverses onActivityCreated and clears any field that points at the destroyed activity.
         */
        override fun onActivityDestroyed(activity: Activity) {
            FirebaseCrashlytics.getInstance()
                .log("onActivityDestroyed:: " + activity.javaClass.simpleName)
            Logger.d(TAG, "onActivityDestroyed:: " + activity.javaClass.simpleName)
            if (isDeepLinkActivity(activity)) {
                deepLinkActivity = null
                return
            }
            activityStack.remove(activity)
            // Uses an identity check, so a newer current activity is left in place.
            if (currentActivity === activity) currentActivity = null
            if (activity is FullscreenWebviewActivity || activity is OverlayWebviewActivity) {
                // webviewActivity is cleared only once no webview activity is left in the stack;
                // while one is, a destroyed webviewActivity gives way to it.
                var isWebviewStackEmpty = true
                // Scans the activities that remain after the removal above, so the destroyed one
                // is never picked as its own replacement.
                for (stackedActivity in activityStack) {
                    if (stackedActivity is FullscreenWebviewActivity || stackedActivity is OverlayWebviewActivity) {
                        isWebviewStackEmpty = false
                        if (webviewActivity === activity) webviewActivity = stackedActivity
                    }
                }
                if (isWebviewStackEmpty) {
                    webviewActivity = null
                }
            }
            // Deep link data is cleared only once no tracked activity remains and no rummy game is
            // running.
            if (activityStack.size == 0 && !NativeUtil.isRummyGameRunning) {
                Logger.d(TAG, "Clearing DL data")
                DeepLinkRepository.clearInstance()
            }
        }

        override fun onActivityPaused(activity: Activity) {
            FirebaseCrashlytics.getInstance()
                .log("onActivityPaused:: " + activity.javaClass.simpleName)
            Logger.d(TAG, "onActivityPaused:: " + activity.javaClass.simpleName)
        }

        override fun onActivityResumed(activity: Activity) {
            FirebaseCrashlytics.getInstance()
                .log("onActivityResumed:: " + activity.javaClass.simpleName)
            Logger.d(TAG, "onActivityResumed:: " + activity.javaClass.simpleName)
            // Not cleared on pause, so this is the most recently resumed activity.
            currentActivity = activity
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            Logger.d(TAG, "onActivitySaveInstanceState:: " + activity.javaClass.simpleName)
            FirebaseCrashlytics.getInstance()
                .log("onActivitySaveInstanceState:: " + activity.javaClass.simpleName)
        }

        override fun onActivityStarted(activity: Activity) {
            Logger.d(TAG, "onActivityStarted:: " + activity.javaClass.simpleName)
            FirebaseCrashlytics.getInstance()
                .log("onActivityStarted:: " + activity.javaClass.simpleName)
        }

        override fun onActivityStopped(activity: Activity) {
            Logger.d(TAG, "onActivityStopped:: " + activity.javaClass.simpleName)
            FirebaseCrashlytics.getInstance()
                .log("onActivityStopped:: " + activity.javaClass.simpleName)
        }

        /**
         * Matches by substring of the component class name, so any class whose name contains
         * "DeepLinkActivity" takes the deep link path.
         */
        private fun isDeepLinkActivity(activity: Activity): Boolean {
            val componentName = activity.componentName
            val className = componentName.className
            return className.contains("DeepLinkActivity")
        }
    }
    //</editor-fold>

    /**
     * The payment module's manager on the activity in front, for the signed-in user: the payment
     * API (its URL a setting) gets the session cookie.
     */
    private fun createPaymentManager(activity: Activity, communicationInterface: CommunicationInterface): PGPaymentManager {
        // Values are read from preferences on each call, so a new manager picks up the current
        // user id and session id.
        val preferences = PreferenceManager.getInstance()
        val paymentConfig = PaymentConfig(
            preferences.userId.toString(),
            "",
            hashMapOf("Cookie" to "SSID=${preferences.ssid}"),
            UrlUtility.getPaymentApiUrl(),
            null
        )
        return PGPaymentManager(activity, paymentConfig = paymentConfig, communicationInterface = communicationInterface)
    }
}
