/*
 * Steps through the rationale dialog, the system prompt and the phone's settings, and always ends
 * in finishWithResult, which stores the grant state on KrakenApplication before finishing.
 * isRequesting marks an open system prompt. onResume finishes the activity once no prompt is open
 * and no dialog is found under DIALOG_TAG.
 */
package com.bralanor.coregame.unitymodule

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bralanor.coregame.KrakenApplication
import com.bralanor.coregame.common.utility.analytics.AnalyticsUtil
import com.bralanor.coregame.common.utility.permission.MECPermissionRationaleDialogFragment
import com.bralanor.coregame.common.utility.permission.PermissionUtility
import com.bralanor.coregame.common.utility.permission.models.RationalPermissionEvent
import com.bralanor.coregame.common.utility.rxbus.KrakenRxBus
import io.reactivex.disposables.Disposable

/**
 * The screen that asks for the add-cash permissions; KrakenApplication holds it while it lives.
 * It asks for location through MECPermissionRationaleDialogFragment and acts on the dialog's
 * events on KrakenRxBus: OK asks the system, a denial shows the rationale again (or the steps
 * in the phone's settings once the system no longer asks), "Not now" ends it.
 * KrakenApplication.addCashPermission tells whether location was granted. The extras
 * originalCallbackInfo and metadata go through unchanged on the dialog's events.
 */
class AddCashPermissionActivity : AppCompatActivity() {
    /**
     * Resolves to android.permission.ACCESS_FINE_LOCATION through fetchSystemPermissionCode.
     */
    private val permissionCode = PermissionUtility.fetchSystemPermissionCode(PERMISSION_TYPE)
    private var subscription: Disposable? = null
    private var isRequesting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KrakenApplication.addCashPermissionActivity = this
        // Every RationalPermissionEvent on the bus reaches this activity while the subscription
        // lives; events of other types are ignored.
        subscription = KrakenRxBus.toObservable().subscribe { event ->
            if (event is RationalPermissionEvent) onPermissionEvent(event)
        }
        // When the permission is already granted, no dialog is shown. On recreation the
        // FragmentManager restores the shown dialog, so a new one is added only on a fresh start.
        if (isGranted()) {
            finishWithResult()
        } else if (savedInstanceState == null) {
            showDialog(isHardDeny = false)
        }
    }

    /**
     * After finishWithResult has run in onCreate, isFinishing is true here, so the result is not
     * written twice.
     */
    override fun onResume() {
        super.onResume()
        // Back from the phone's settings, which the hard-deny dialog opened: no dialog is left.
        if (!isRequesting && !isFinishing && supportFragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
            finishWithResult()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        isRequesting = false
        when {
            // A grant finishes with true. A denial while the system still prompts, where the
            // rationale flag is true, shows the soft dialog again.
            isGranted() -> finishWithResult()
            // The system shows no prompt any more: only the phone's settings can grant it.
            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionCode) -> showDialog(isHardDeny = true)
            else -> showDialog(isHardDeny = false)
        }
    }

    override fun onDestroy() {
        subscription?.dispose()
        // Cleared only when it still points here, so a newer instance that has already registered
        // itself stays registered.
        if (KrakenApplication.addCashPermissionActivity === this) {
            KrakenApplication.addCashPermissionActivity = null
        }
        super.onDestroy()
    }

    private fun onPermissionEvent(event: RationalPermissionEvent) {
        when (event.action) {
            "REQUEST_PERMISSION" -> {
                // Set before the request so that onResume does not finish the activity while the
                // system prompt is in flight.
                isRequesting = true
                ActivityCompat.requestPermissions(this, arrayOf(event.permissionCode), REQUEST_CODE)
            }
            "PERMISSION_ANALYTICS" -> {
                // A dismissal is tracked under the category clickStreamData, labelled with the
                // permission type, and then ends the activity with the current grant state.
                AnalyticsUtil.trackEventWithoutMetaData("clickStreamData", event.action, event.permissionType, event.metadata)
                finishWithResult()
            }
        }
    }

    /** Before the first system prompt the rationale has one OK; after a denial, "Not now" too. */
    private fun showDialog(isHardDeny: Boolean) {
        // Traced: before any request the rationale flag is false, so this is true. After one
        // denial it is false. After a permanent denial it reads true again, which leaves
        // isHardDeny to tell that case apart.
        val isBeforeSystemDialog = !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionCode)
        MECPermissionRationaleDialogFragment.newInstance(
            isBeforeSystemDialog, NO_ORIGIN, isHardDeny, PERMISSION_TYPE,
            intent.getStringExtra("originalCallbackInfo") ?: "", intent.getStringExtra("metadata") ?: ""
        ).show(supportFragmentManager, DIALOG_TAG)
    }

    private fun isGranted() =
        ContextCompat.checkSelfPermission(this, permissionCode) == PackageManager.PERMISSION_GRANTED

    private fun finishWithResult() {
        KrakenApplication.addCashPermission = isGranted()
        finish()
    }

    companion object {
        private const val PERMISSION_TYPE = "FINE_LOCATION"
        /** Add cash is none of the MEC origins, so the dialog uses its add-cash wording. */
        private const val NO_ORIGIN = -1
        /**
         * The same code marks the request in onPermissionEvent and filters the result in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_CODE = 1001
        private const val DIALOG_TAG = "MECPermissionRationaleDialogFragment"
    }
}
