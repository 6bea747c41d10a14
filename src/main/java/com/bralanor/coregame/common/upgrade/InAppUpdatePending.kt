package com.bralanor.coregame.common.upgrade

import android.app.Activity
import android.content.Intent
import android.view.View

// Compile-only placeholder for InAppUpdate.kt (issue #15), which is still left out of the build:
// the members RummyGameController calls, doing nothing. Delete this file when InAppUpdate.kt
// compiles.
@Suppress("UNUSED_PARAMETER")
class InAppUpdate(mActivity: Activity, mParentLayout: View, isUserInitiated: Boolean = false, mInitiationPoint: String = "") {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    fun onDestroy() {}
}
