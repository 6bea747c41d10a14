/*
 * Runs the Google Play in-app update flow for one activity and reports each step as an analytics
 * event. Construction clears the stored prompt time if the app version changed, asks Play for
 * update info and registers the instance as the install-state listener. When an update is
 * available and the flavor and staleness gate passes, it starts a flexible or immediate flow
 * chosen by a runtime var and records that type in currentType. Play's answer comes back through
 * onActivityResult under request code 11, and download progress comes through onStateUpdate; both
 * send events through sendUpdateBIEvents, which drops every event while currentType is -1. Once a
 * download finishes, a dialog or snackbar calls completeUpdate, and the host calls onDestroy to
 * unregister the listener.
 */
package com.bralanor.coregame.common.upgrade

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bralanor.coregame.BuildConfig
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.R
import com.bralanor.coregame.common.communication.DynamicFeatureCommunicator
import com.bralanor.coregame.common.deeplink.util.NativeUtil
import com.bralanor.coregame.common.deeplink.util.PreferenceManager
import com.bralanor.coregame.common.utility.crashlytics.CrashlyticsUtility
import com.bralanor.coregame.common.utility.flavor.FlavorManager
import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.runtimevars.RunTimeVarsUtility
import com.bralanor.pgeventbus.event.EventInfo
import com.bralanor.pgeventbus.event.PGEvent
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.TaskExecutors

import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * mParentLayout is used only as the snackbar anchor. isUserInitiated gates the Unity
 * "noUpdateAvailable" message and the failure toast. mInitiationPoint is compared
 * case-insensitively with "splash", "lobby" and "reg_login_screen", and it is written into the
 * event metadata.
 */
class InAppUpdate(private val mActivity: Activity, private val mParentLayout: View, private val isUserInitiated: Boolean = false, private val mInitiationPoint: String = "") : InstallStateUpdatedListener {

    private val TAG = "InAppUpdate"

    /**
     * Makes "ps_click_on_update" fire once per check. Both onActivityResult with RESULT_OK and the
     * PENDING install state set it, and each success of the update info request clears it.
     */
    private var clickOnUpdateEventFiredState = false
    /**
     * Makes "ps_download_started" fire once, even though Play reports DOWNLOADING again and again
     * as progress changes.
     */
    private var downloadStartedState = false
    /**
     * -1 signifies that update not started
     * 0 signifies that flexible update started
     * 1 signifies that immediate update started
     */
    private var currentType = -1

    /**
     * Created on first use, which happens in init.
     */
    private val mAppUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(mActivity)
    }

    /**
     * Fetched once and kept as a string. getInitialMetadataJson parses it into a new JSONObject on
     * each call, so fields added for one event never carry over into the next.
     */
    private val initialMetadata: String by lazy {
        NativeUtil.getAnalyticsMetadata(mActivity, "")
    }

    /**
     * resetUpdateCacheData runs inside initUpdateListener before the info request, so the
     * staleness check reads the cleared time after a version change. The listener is registered
     * right after the request, before its success callback can start any flow.
     */
    init {
        initUpdateListener()
        mAppUpdateManager.registerListener(this)
    }

    /**
     * Returns true when the user should be prompted. If a prompt time is stored, at least
     * client_max_staleness_days (default 7) whole days must have passed since it: stored 8 days
     * ago gives 8 >= 7, true; 3 days ago gives false, whatever Play reports. With no stored time
     * and no staleness from Play, the ignore_client_staleness flag decides (default false).
     * Otherwise Play's staleness plus one is compared: 6 + 1 >= 7 is true.
     */
    private fun checkClientStalenessStatus(appUpdateInfo: AppUpdateInfo): Boolean {
        val pm = PreferenceManager.getInstance()
        pm.lastUpdateDialogShownTime.let { lastUpdateTime ->
            return when {
                lastUpdateTime > 0 -> {
                    (System.currentTimeMillis() - lastUpdateTime).let {
                        Logger.e(TAG, "checkClientStalenessStatus :: Days Difference is :: ${TimeUnit.MILLISECONDS.toDays(it)}")
                        // toDays truncates, so 6 days and 23 hours counts as 6.
                        TimeUnit.MILLISECONDS.toDays(it) >= RunTimeVarsUtility.getIntRunTimeVar("client_max_staleness_days", 7)
                    }
                }
                appUpdateInfo.clientVersionStalenessDays() == null -> {
                    RunTimeVarsUtility.getBooleanRunTimeVar("ignore_client_staleness", false)
                }
                else -> {
                    if (appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays()!! + 1 >= RunTimeVarsUtility.getIntRunTimeVar("client_max_staleness_days", 7))
                        return true
                    else
                        false
                }
            }
        }
    }

    /**
     * If the stored metadata does not parse, this returns an empty object without initiation_point
     * instead of throwing.
     */
    private fun getInitialMetadataJson(): JSONObject {
        var mMetaDataJson = JSONObject()
        try {
            mMetaDataJson = JSONObject(initialMetadata).apply {
                put("initiation_point", mInitiationPoint)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            CrashlyticsUtility.logException(e)
        }
        return mMetaDataJson
    }

    private fun initUpdateListener() {
        Logger.e(TAG, "initUpdateListener :: Update Listner started")
        resetUpdateCacheData()
        // Both listeners run on the main thread, so the dialogs, snackbar and toast they show are
        // created on the UI thread.
        val appUpdateInfoTask = mAppUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { appUpdateInfo ->
            downloadStartedState = false
            clickOnUpdateEventFiredState = false

            Logger.i(TAG, "Is Flexible Update Allowed :: ${appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))}")
            Logger.i(TAG, "Is Immediate Update Allowed :: ${appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))}")
            Logger.i(TAG, "Update Priority is :: ${appUpdateInfo.updatePriority()}")
            Logger.i(TAG, "clientVersionStalenessDays :: ${appUpdateInfo.clientVersionStalenessDays()}")
            Logger.i(TAG, "App Update Availability :: ${appUpdateInfo.updateAvailability()}")
            Logger.i(TAG, "Client Staleness Date in ZK :: ${RunTimeVarsUtility.getIntRunTimeVar("client_max_staleness_days", 7)}")
            Logger.i(TAG, "IgnoreClientStaleness in ZK :: ${RunTimeVarsUtility.getBooleanRunTimeVar("ignore_client_staleness", false)}")
            Logger.i(TAG, "checkClientStalenessStatus is ::${checkClientStalenessStatus(appUpdateInfo)}")
            // An update that has already downloaded skips this block and falls through to the
            // install prompt below.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.installStatus() != InstallStatus.DOWNLOADED) {
                // The RC Playstore flavor prompts only when checkClientStalenessStatus is true.
                // The Reverie Playstore flavor always prompts. Any other flavor goes to the branch
                // below.
                if ((FlavorManager.isRCPlaystoreFlavor() && checkClientStalenessStatus(appUpdateInfo)) || FlavorManager.isReveriePlaystoreFlavor()) {
                    // If update_type is neither "immediate" nor "flexible", the when matches
                    // nothing and the return below exits without starting a flow or posting
                    // navigation.
                    val updateType = RunTimeVarsUtility.getStringRunTimeVar("update_type", "flexible")
                    when (updateType) {
                        "immediate" -> {
                            startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                            Logger.e(TAG, "onSuccess :: Starting Immediate Update when user's staleness is more than required period...")
                            return@addOnSuccessListener
                        }
                        "flexible" -> {
                            // A flexible flow starts only from splash or lobby. Any other
                            // initiation point posts the navigation event instead, so onboarding
                            // continues without a prompt.
                            if (mInitiationPoint.equals("splash", true) || mInitiationPoint.equals("lobby", true)) {
                                startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                                Logger.e(TAG, "onSuccess :: Starting Flexible Update when user's staleness is more than required period...")
                            } else {
                                sendDecideUserNavigationEvent()
                            }
                            return@addOnSuccessListener
                        }
                    }
                    return@addOnSuccessListener
                }
            }
            // Also reached when an update is available but the gate above is false, or is already
            // downloaded. With no update started by this instance, currentType is -1, so the BI
            // event below is dropped.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // If this instance started no flow, both stay empty and sendUpdateBIEvents drops
                // the event, but the install prompt below is still shown.
                var eventId = ""
                var updateString = ""
                when (currentType) {
                    AppUpdateType.FLEXIBLE -> {
                        eventId = "Flexibledownloaded"
                        updateString = "flexible"
                    }
                    AppUpdateType.IMMEDIATE -> {
                        eventId = "Immediatedownloaded"
                        updateString = "immediate"
                    }
                }
                sendUpdateBIEvents("ps_download_complete", "ps_download_complete", eventId, updateString)
                // The login screen gets the snackbar anchored to mParentLayout; every other point
                // gets the dialog.
                if (mInitiationPoint.equals("reg_login_screen", true)) popupSnackBarForCompleteUpdate() else popUpAlertDialog()
            } else {
                // Reached when no update is available, or when the gate above failed.
                if (mInitiationPoint.equals("reg_login_screen", true)) {
                    sendDecideUserNavigationEvent()
                }
                if (mInitiationPoint.equals("lobby", true) && isUserInitiated) {
                    // The result object is nested as a JSON string inside the outer payload's
                    // "result" field, not as an object.
                    val failure = PGEvent(
                            EventInfo("noUpdateAvailable"),
                            JSONObject().apply {
                                put("isSuccess", true)
                                put("result", JSONObject().apply {
                                    put("message", "Some other error")
                                }.toString())
                            }.toString(),
                            EventInfo("na", "unity_native_callback"))
                    DynamicFeatureCommunicator.sendMessageToUnity(failure)
                }
            }
        }
        // When Play cannot supply update info, the login screen is still told to move on, so it
        // does not wait for a flow that never starts.
        appUpdateInfoTask.addOnFailureListener(TaskExecutors.MAIN_THREAD) { e ->
            Logger.i(TAG, "onFailure :: ${e.message}")
            if (mInitiationPoint.equals("reg_login_screen", true)) {
                sendDecideUserNavigationEvent()
            }
            if (DynamicFeatureCommunicator.checkIfActivityUnity(mActivity) && isUserInitiated) {
                val message = SpannableString("Sorry, we couldn't update the app. Please try again")
                // The end index is a fixed number, so a message shorter than 50 characters would
                // make setSpan throw.
                message.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, 50, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * This method is used to pop up dialogue after an update has been downloaded.
     */
    private fun popUpAlertDialog() {
        // Install sends its event before completeUpdate, which installs the downloaded update and
        // restarts the app. The event always records "flexible".
        val builder: AlertDialog.Builder = AlertDialog.Builder(mActivity)

        // Dismissing the dialog leaves the downloaded update pending. The next initUpdateListener
        // then sees DOWNLOADED and prompts again.
        builder.setCancelable(true)
        builder.setMessage("The upgrade is downloaded. Please click Install to update your app!")
        builder.setPositiveButton("Install") { dialog, which ->
            sendUpdateBIEvents("ps_click_on_install", "ps_click_on_install_for_update", "update_started", "flexible")
            this.mAppUpdateManager.completeUpdate()
            dialog.cancel()
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun popupSnackBarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the snackbar visible until its action is used or it is
        // dismissed.
        val snackbar = Snackbar.make(this.mParentLayout, "New app is ready!", Snackbar.LENGTH_INDEFINITE)

        val textcolor = mActivity.resources.getColor(R.color.perm_text_color_red)
        val snackbarView = snackbar.view as ViewGroup
        // Relies on the Material snackbar layout putting SnackbarContentLayout as the first child.
        // The cast throws ClassCastException if it does not.
        val textView = (snackbarView.getChildAt(0) as SnackbarContentLayout).actionView
        textView.setTextColor(textcolor)
        snackbar.setAction("Install") {
            sendUpdateBIEvents("ps_click_on_install", "ps_click_on_install_for_update", "update_started", "flexible")
            mAppUpdateManager.completeUpdate()
        }
        snackbar.show()
    }

    private fun resetUpdateCacheData() {
        // When the stored version name differs from the running one, the prompt time is cleared
        // once and the new name is saved. This opens a fresh staleness window after each app
        // upgrade.
        val pm = PreferenceManager.getInstance()
        // Runs only when the stored name differs from this version name. It clears the prompt
        // time once, then stores the name so later instances skip the reset.
        if (pm.lastCachedVersionName != BuildConfig.VERSION_NAME) {
            pm.saveLastUpdateDialogShownTime(0L)
            pm.lastCachedVersionName = BuildConfig.VERSION_NAME
        }
    }

    /**
     * Posts an empty JSON payload on the app event bus so the splash or login flow continues
     * whenever no update flow is going to hold the user.
     */
    private fun sendDecideUserNavigationEvent() {
        Logger.e(TAG, "sendDecideUserNavigationEvent :: Sending User Navigation...")
        KrakenApplication.eventBus.postEvent(
                PGEvent(
                        EventInfo(
                                "splash_user_navigation",
                                "DYNAMIC_ON_BOARDING"
                        ), JSONObject().toString(), EventInfo("na", "na")
                )
        )
    }

    /**
     * While currentType is -1 the event is logged to Crashlytics and dropped. Otherwise the
     * metadata is a fresh copy of the initial metadata plus type_of_upgrade. Any updateType other
     * than "flexible", including "" or "Unknown", is recorded as "immediate".
     */
    private fun sendUpdateBIEvents(eventName: String, eventId: String, eventUrl: String, updateType: String) {
        if (currentType == -1) {
            Logger.e(TAG, "sendBIEvents :: Current Type is InAppUpdate class is -1 and still some event is fired. " +
                    "EventName :: ${eventName} EventId :: ${eventId} Event Url :: ${eventUrl} :: Update Type :: $updateType")
            CrashlyticsUtility.logException(Exception("Current Type is InAppUpdate class is -1 and still some event is fired. " +
                    "EventName :: ${eventName} EventId :: ${eventId} Event Url :: ${eventUrl} :: Update Type :: $updateType"))
            return
        }
        val mMetaData = if (updateType == "flexible")
            updateMetadataJsonUpgradeType(getInitialMetadataJson(), "flexible").toString()
        else
            updateMetadataJsonUpgradeType(getInitialMetadataJson(), "immediate").toString()

        NativeUtil.trackEvents(eventName, eventId, eventUrl, mMetaData)
        Logger.i(TAG, "sendUpdateBIEvents :: BI Event Fired - Current Type :: $currentType " +
                "EventName :: ${eventName} EventId :: ${eventId} Event Url :: ${eventUrl} MetaData :: $mMetaData")
    }

    /**
     * currentType is set only after startUpdateFlowForResult returns without throwing; the popup
     * event is sent after it, so it carries a type. Saving the prompt time starts the next
     * staleness window. On SendIntentException the type goes back to -1 and no time is saved, so
     * the next check can prompt again. Request code 11 must match onActivityResult.
     */
    private fun startUpdate(appUpdateInfo: AppUpdateInfo, type: Int) {
        try {
            mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, type, mActivity, 11)
            currentType = type
            sendUpdateBIEvents(when (type) {
                AppUpdateType.FLEXIBLE -> {
                    "ps_flexible_update_popup_shown"
                }
                AppUpdateType.IMMEDIATE -> {
                    "ps_immediate_update_popup_shown"
                }
                else -> {
                    "Unknown"
                }
            }, "ps_update_message_shown", "update_started", if (type == AppUpdateType.FLEXIBLE) "flexible" else "immediate")
            PreferenceManager.getInstance().saveLastUpdateDialogShownTime(System.currentTimeMillis())
        } catch (ex: IntentSender.SendIntentException) {
            ex.printStackTrace()
            currentType = -1
        }
    }

    /**
     * Puts the field into the object passed in and returns that same object.
     */
    private fun updateMetadataJsonUpgradeType(mMetaDataJson: JSONObject, updateType: String): JSONObject {
        try {
            mMetaDataJson.put("type_of_upgrade", updateType)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashlyticsUtility.logException(e)
        }
        return mMetaDataJson
    }

    /**
     * Handles only request code 11. RESULT_CANCELED sends a cancel event. Other non-OK codes send
     * no event. RESULT_OK sends the acceptance event at most once.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d(TAG, "onActivityResult(): RESULT_CODE = $resultCode")

        if (requestCode == 11) {
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    var eventId = ""
                    var updateString = ""
                    when (currentType) {
                        AppUpdateType.FLEXIBLE -> {
                            eventId = "FlexibleUpdateCancelled"
                            updateString = "flexible"
                        }
                        AppUpdateType.IMMEDIATE -> {
                            eventId = "ImmediateUpdateCancelled"
                            updateString = "immediate"
                        }
                        else -> {
                            eventId = "Unknown"
                            updateString = "Unknown"
                        }
                    }
                    // If currentType is -1 this event is dropped, even though the Unknown labels
                    // are filled in.
                    sendUpdateBIEvents("ps_update_cancelled", "ps_update_cancelled", eventId, updateString)
                }
            } else {
                // Shares its flag with the PENDING branch of onStateUpdate, so whichever arrives
                // first sends the event.
                if (!clickOnUpdateEventFiredState) {
                    clickOnUpdateEventFiredState = true
                    var eventId = ""
                    var updateString = ""
                    when (currentType) {
                        AppUpdateType.FLEXIBLE -> {
                            eventId = "flexibleUpdateAccepted"
                            updateString = "flexible"
                        }
                        AppUpdateType.IMMEDIATE -> {
                            eventId = "immediateUpdateAccepted"
                            updateString = "immediate"
                        }
                        else -> {
                            eventId = ""
                            updateString = ""
                        }
                    }
                    sendUpdateBIEvents("ps_click_on_update", "ps_click_on_update", eventId, updateString)
                }
            }
            // On the RC splash activity, any result that is not OK releases the splash flow
            // through navigation, so it does not stall after the user declines.
            if (resultCode != Activity.RESULT_OK && DynamicFeatureCommunicator.checkIfRCSplashActivity(mActivity)) {
                sendDecideUserNavigationEvent()
            }
        }
    }

    fun onDestroy() {
        // Unregistering stops Play from calling onStateUpdate on an instance whose activity is
        // gone.
        mAppUpdateManager.unregisterListener(this@InAppUpdate)
    }

    /**
     * Play calls this as the install moves through its states. When this instance started no flow,
     * currentType is -1 and every event here is dropped, but DOWNLOADED still shows the install
     * prompt.
     */
    override fun onStateUpdate(state: InstallState) {
        Logger.e(TAG, "onStateUpdate ::  Download Update Status :: $state")
        when (state.installStatus()) {
            InstallStatus.PENDING -> {
                // PENDING counts as the user accepting, in case it arrives before
                // onActivityResult.
                if (!clickOnUpdateEventFiredState) {
                    clickOnUpdateEventFiredState = true
                    if (currentType == AppUpdateType.FLEXIBLE) {
                        sendUpdateBIEvents("ps_click_on_update", "ps_click_on_update", "flexibleUpdateAccepted", "flexible")
                    } else if (currentType == AppUpdateType.IMMEDIATE) {
                        sendUpdateBIEvents("ps_click_on_update", "ps_click_on_update", "immediateUpdateAccepted", "immediate")
                    }
                }
            }
            InstallStatus.DOWNLOADING -> {
                if (!downloadStartedState) {
                    downloadStartedState = true
                    sendUpdateBIEvents("ps_download_started", "ps_download_started",
                            "download started", when (currentType) {
                        AppUpdateType.FLEXIBLE -> {
                            "flexible"
                        }
                        AppUpdateType.IMMEDIATE -> {
                            "immediate"
                        }
                        else -> {
                            ""
                        }
                    })
                }
            }
            InstallStatus.DOWNLOADED -> {
                sendUpdateBIEvents("ps_download_complete", "ps_download_complete", when (currentType) {
                    AppUpdateType.FLEXIBLE -> {
                        "Flexibledownloaded"
                    }
                    AppUpdateType.IMMEDIATE -> {
                        "Immediatedownloaded"
                    }
                    else -> {
                        ""
                    }
                }, when (currentType) {
                    // Any type other than flexible, including -1, is labeled immediate.
                    AppUpdateType.FLEXIBLE -> "flexible"
                    else -> "immediate"
                })
                // The snackbar appears only for a flexible flow started from the login screen.
                // Every other case, including currentType -1, gets the dialog.
                if (currentType == AppUpdateType.FLEXIBLE && mInitiationPoint.equals("reg_login_screen", true)) {
                    popupSnackBarForCompleteUpdate()
                } else {
                    popUpAlertDialog()
                }
            }
            InstallStatus.INSTALLING -> {
                sendUpdateBIEvents("ps_click_on_install", "ps_click_on_install_for_update", "install_started", when (currentType) {
                    AppUpdateType.FLEXIBLE -> {
                        "flexible"
                    }
                    AppUpdateType.IMMEDIATE -> {
                        "immediate"
                    }
                    else -> {
                        ""
                    }
                })
            }
            InstallStatus.INSTALLED -> {
                sendUpdateBIEvents("ps_installation_complete", "ps_installation_complete_for_update", "update_started", when (currentType) {
                    AppUpdateType.FLEXIBLE -> {
                        "flexible"
                    }
                    AppUpdateType.IMMEDIATE -> {
                        "immediate"
                    }
                    else -> {
                        ""
                    }
                })
                // After INSTALLED no more updates are expected, so the listener removes itself
                // here as well as in onDestroy.
                mAppUpdateManager.unregisterListener(this@InAppUpdate)
            }
        }
    }
}
