/*
 * Drives the native side of the Unity game screen: it reacts to the Unity activity's lifecycle
 * callbacks, sets up shared runtime state once per controller, and passes UI requests to the host
 * through UnityGameControllerCallbacks. Whichever of onUnityActivityCreated or
 * onUnityActivityNewIntent arrives first runs initializeRC. That call picks the active flavor,
 * writes lobby timing and check-in values into KrakenApplication runtime vars, locks landscape
 * orientation and sends server info once. Later new intents skip setup. They instead clear the
 * switch-in-progress flag and, if Unity has already loaded the lobby, send the lobby-loaded event
 * again. An optional InAppUpdate instance is built on demand and receives activity results and the
 * destroy event.
 */
package com.bralanor.dynamicrc.unitymodule.unity.controllers

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.upgrade.InAppUpdate
import com.bralanor.coregame.common.utility.eds.EDSUtility
import com.bralanor.coregame.common.utility.flavor.Flavor
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.native_.UrlUtility
import com.bralanor.coregame.common.utility.zk.ZKUtil
import com.bralanor.dynamicrc.unitymodule.unity.interfaces.BaseUnityGameController
import com.bralanor.dynamicrc.unitymodule.unity.interfaces.UnityGameControllerCallbacks
import com.bralanor.dynamicrc.unitymodule.unity.utils.RcGameUtility
import org.json.JSONObject

/**
 * The one-shot guards are instance fields, so a single controller must live across the Unity
 * activity's callbacks; a fresh instance would run setup and the server send again.
 */
class RummyGameController(private val mCallbacks: UnityGameControllerCallbacks) :
    BaseUnityGameController() {
        private val TAG="RcGameController"
        /**
         * Set true on the first run of initializeRC and never reset in this class, so setup
         * happens at most once per controller.
         */
        private var isRcInitialized = false
        /**
         * Cleared by sendInfoToFirebaseServer, so RcGameUtility.sendInfoToServers runs at most
         * once per controller.
         */
        private var isSendGcmToServer = true
        /**
         * Turned false only when the first intent's extras hold a startTime key;
         * onUnityActivityResumed then enables EDS message processing on every resume.
         */
        private var isDemoTutorialToBeShown = true
        /**
         * Null until invokeGooglePlayAppUpdateJourney builds one, so the destroy and result
         * forwards check it first.
         */
        private var inAppUpdate: InAppUpdate? = null

        private fun initializeRC(intent: Intent) {
            // Captured once at entry and reused for every lobbyStartTime value written below, so
            // the plain value and both meta objects carry the same number.
            var startTime= System.currentTimeMillis()
            Logger.e(
                TAG,
                "initializeRC ::  Method Called from the RC Game Controller :: Is rcInitialized:: "
                    + isRcInitialized
                    + " || Is Lobby Loaded by Unity :: "
                    + isLobbyLoadedByUnity()+" :: Lobby Start Time :: "+startTime
            )
            // Everything inside runs only on the first call; later calls only log.
            if (!isRcInitialized) {
                isRcInitialized = true
                if (FlavorManager.isAnyPSBuild()) {
                    FlavorManager.setActiveDynamicFlavor(Flavor.RC_PRIMARY_PS)
                } else {
                    FlavorManager.setActiveDynamicFlavor(Flavor.RC_PRIMARY)
                }
                KrakenApplication.updateRuntimeVar("game_identifier", 1)
                KrakenApplication.updateRuntimeVar("lobbyStartTime", startTime)
                val lobbyStartTimeMeta = JSONObject()
                lobbyStartTimeMeta.put("lobbyStartTime", startTime)
                lobbyStartTimeMeta.put("initiationPoint", "rc_splash")
                KrakenApplication.updateRuntimeVar("lobbyStartTimeMeta", lobbyStartTimeMeta)
                // The host is asked for landscape as part of first-time setup, not on each
                // callback.
                mCallbacks.requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                ZKUtil.setAnalyticsUrl(
                    UrlUtility.getNewAnalyticsUrl(),
                    UrlUtility.getTpgAnalyticsUrl()
                )

                val bundle = intent.extras
                // With a startTime key present, the tutorial flag goes false and null entries are
                // stripped from the extras bundle; without one, the bundle is left as is and the
                // flag stays true.
                if (bundle != null && bundle.containsKey("startTime")) {
                    isDemoTutorialToBeShown = false
                    RcGameUtility.removeNullEntries(bundle)
                }


                // When the nested KEY_UNITY_BUNDLE is absent, none of the three runtime vars below
                // are written. When it is present but has no value string, checkInData is stored
                // as an empty string. For example, a bundle holding only
                // IS_VISITOR_LOCATION_DIALOG_SHOWN = true stores checkInData "" and true for both
                // boolean vars.
                intent.getBundleExtra("KEY_UNITY_BUNDLE")?.let { it ->
                    val isVisitorLocationDialogShown: Boolean? = it.getBoolean("IS_VISITOR_LOCATION_DIALOG_SHOWN", false)
                    var checkinData: String? = intent.getBundleExtra("KEY_UNITY_BUNDLE")?.getString("value")

                    if(checkinData==null){
                        checkinData=""
                    }
                    KrakenApplication.updateRuntimeVar("checkInData",checkinData)
                    KrakenApplication.updateRuntimeVar("isVisitorLocationDialogShown",isVisitorLocationDialogShown?:false)

                    KrakenApplication.updateRuntimeVar("isUnityActivityActiveMain",isVisitorLocationDialogShown
                            ?: false)
                }

                // onUnityActivityCreated already calls setupSwitchData just before this method.
                // This call makes sure the new-intent path, which reaches here without that
                // earlier call, also gets switch data.
                RcGameUtility.setupSwitchData()
                RcGameUtility.setUserDetailsInNAE()
                // Guarded by isSendGcmToServer, so together with the isRcInitialized guard the
                // servers are contacted only during the first setup.
                sendInfoToFirebaseServer()

                KrakenApplication.updateRuntimeVar("lobbyStartTime", startTime)
                val prototypeStartTimeMeta = JSONObject()
                prototypeStartTimeMeta.put("lobbyStartTime", startTime)
                prototypeStartTimeMeta.put("initiationPoint", "rc_splash")
                KrakenApplication.updateRuntimeVar("lobbyStartTimeMeta", prototypeStartTimeMeta)
                Logger.i(
                    TAG,
                    "Lobby Start Time ::  " + KrakenApplication.runtimeVars.get("lobbyStartTime")
                )
            }
        }

        /**
         * Flips the flag before sending, so a repeated call returns early even if the send is
         * still under way.
         */
        private fun sendInfoToFirebaseServer() {
            if (!isSendGcmToServer) {
                return
            }
            isSendGcmToServer = false
            RcGameUtility.sendInfoToServers()
        }

        override fun getActivityIntent(): Intent? {
            Logger.e(TAG, "getActivityIntent ::  Method Called from the RC Game Controller")
            return mCallbacks.getActivityIntent()
        }

        override fun invokeGooglePlayAppUpdateJourney(initiationPoint: String) {
            Logger.d(TAG, "RummyGameController :: checkGooglePlayAppUpdate")
            // Only PS builds start the update flow. Other builds return without creating
            // InAppUpdate, so the destroy and result forwards do nothing there.
            if (!FlavorManager.isAnyPSBuild()) {
                Logger.d(TAG, "Non PS build , not triggering app update")
                return
            }
            // Uses whichever activity KrakenApplication currently tracks and anchors the update UI
            // on its window's root decor view. With no activity nothing is built, and any earlier
            // InAppUpdate is kept.
            val activity = KrakenApplication.currentActivity
            if (activity != null) {
                val anchorView = activity.window.decorView.rootView
                inAppUpdate = InAppUpdate(activity, anchorView, false, initiationPoint)
            } else {
                Logger.d(TAG, "Activity instance is null.. Should be Unity Activity")
            }
        }

        override fun onUnityActivityCreated(savedInstanceState: Bundle?, intent: Intent) {
            super.onUnityActivityCreated(savedInstanceState, intent)
            Logger.e(
                TAG,
                "onActivityCreate :: Method Called from the RC Game Controller..."
            )
            // Runs before initializeRC so switch data exists even when setup is skipped because
            // the controller is already initialized.
            RcGameUtility.setupSwitchData()
            initializeRC(intent)
            // Runs on every create and every new intent for MEC flavors, whether or not setup has
            // already happened.
            if (FlavorManager.isAnyMECFlavor()) {
                EDSUtility.initiateEDSSocket()
            }
        }


        override fun onUnityActivityDestroyed() {
            Logger.e(TAG, "onActivityDestroy :: Method Called from the RC Game Controller...")
            if (inAppUpdate != null) {
                inAppUpdate!!.onDestroy()
            }
        }

        override fun onUnityActivityNewIntent(intent: Intent) {
            super.onUnityActivityNewIntent(intent)
            Logger.e(
                TAG,
                "onActivityNewIntent :: Method Called from the RC Game Controller... Is rcInitialized :: "
                    + isRcInitialized
                    + " || Is Lobby Loaded by Unity :: "
                    + isLobbyLoadedByUnity()
            )
            // The flavor is set back to RC on every new intent, before either branch runs.
            NativeUtil.setActiveFlavorToRC()
            // With an initialized controller and a lobby Unity reports as loaded, this clears the
            // switch flag and sends the lobby-loaded event. A controller that was never created
            // through onUnityActivityCreated takes the else branch and runs full setup with this
            // intent instead.
            if (isRcInitialized) {
                RcGameUtility.setIsSwitchInProgress(false)
                if (isLobbyLoadedByUnity()) {
                    RcGameUtility.sendOnLobbyLoadedEvent()
                }
            } else {
                initializeRC(intent)
            }
            if (FlavorManager.isAnyMECFlavor()) {
                EDSUtility.initiateEDSSocket()
            }
        }

        override fun onUnityActivityPaused() {
            Logger.e(TAG, "onActivityPause :: Method Called from the RC Game Controller...")
        }

        override fun onUnityActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            Logger.d(TAG, "RummyGameController :: onUnityActivityResult")
            if (inAppUpdate != null) {
                inAppUpdate!!.onActivityResult(requestCode, resultCode, data)
            }
        }

        override fun onUnityActivityResumed() {
            super.onUnityActivityResumed()
            Logger.e(
                TAG,
                "onActivityResume :: Method Called from the RC Game Controller..."
            )
            // Tied to the startTime check in initializeRC: only launches whose extras carried
            // startTime switch on EDS message processing.
            if (!isDemoTutorialToBeShown) EDSUtility.setProcessMessageFlag(true)
            RcGameUtility.checkSessionVars()
        }

        override fun onUnityActivityStarted() {
            Logger.e(
                TAG,
                "onActivityStart :: Method Called from the RC Game Controller..."
            )

            // Lobby load timing is marked on each activity start, separately from the
            // lobbyStartTime captured during setup.
            NativeUtil.trackLobbyLoadPerformance("lobby_load_started")
        }

        override fun onUnityActivityStopped() {
            Logger.e(
                TAG,
                "onActivityStop :: Method Called from the RC Game Controller..."
            )
        }

        override fun showToastMessage(message: String) {
            Logger.e(
                TAG,
                "showToastMessage ::  Method Called from the RC Game Controller :: Message is :: $message"
            )
            mCallbacks.showToastMessage(message)
        }

        override fun startLoading() {
            Logger.e(
                TAG,
                "startLoading ::  Method Called from the RC Game Controller"
            )
            mCallbacks.showLoadingDialog()
        }

        override fun startUnloadingUnityForLogout() {
            Logger.e(
                TAG,
                "startUnloadingUnityForLogout ::  Method Called from the RC Game Controller"
            )
            mCallbacks.logoutFromUnity()
        }

        override fun stopLoading() {
            Logger.e(TAG, "stopLoading ::  Method Called from the RC Game Controller")
            mCallbacks.hideLoadingDialog()
        }

        /**
         * The runnable is handed to the host unchanged; this controller never runs it itself.
         */
        override fun switchToReverie(gameType: String, switchRunnable: Runnable) {
            Logger.e(TAG, "switchToReverie ::  Method Called from the RC Game Controller")
            mCallbacks.switchGame(gameType, switchRunnable)
        }


}
