package com.bralanor.coregame.common.utility.eds

// Compile-only placeholder for EDSUtility.kt (issue #11), which is still left out of the build:
// the members RummyGameController calls, doing nothing. Delete this file when EDSUtility.kt
// compiles.
@Suppress("UNUSED_PARAMETER")
object EDSUtility {
    fun initiateEDSSocket() {}
    fun setProcessMessageFlag(isProcess: Boolean) {}
}
