/*
 * Keeps the build flavour, which is fixed from BuildConfig.FLAVOR, and an active flavour that
 * setActiveDynamicFlavor changes and initialize resets to the build's. For a reveriePrimary build
 * with RC_PRIMARY active, isAnyRCFlavor and isAnyMECFlavor are both true, and getBuildFlavor still
 * returns reveriePrimary.
 */
package com.bralanor.coregame.common.utility.flavor

import com.bralanor.coregame.BuildConfig
import com.bralanor.coregame.common.utility.log.Logger

/**
 * The build flavour (BuildConfig.FLAVOR) and the active one: an MEC build runs the RC game as a
 * dynamic module, and while it does the active flavour is an RC one. The RC checks follow the
 * active flavour; the build checks (MEC build, Play Store build) follow the build.
 */
object FlavorManager {
    private const val TAG = "FlavorManager"
    /**
     * Computed when the object is first touched, so a FLAVOR that matches no Flavor makes that
     * first access fail.
     */
    private val buildFlavor: Flavor = Flavor.fromName(BuildConfig.FLAVOR)
    private var activeFlavor: Flavor = buildFlavor

    fun initialize() {
        activeFlavor = buildFlavor
        Logger.d(TAG, "initialize :: build flavor ${buildFlavor.flavorName}")
    }

    fun setActiveDynamicFlavor(flavor: Flavor) {
        activeFlavor = flavor
        Logger.d(TAG, "setActiveDynamicFlavor :: ${flavor.flavorName}")
    }

    fun getBuildFlavor(): String = buildFlavor.flavorName

    fun isAnyPSBuild(): Boolean = buildFlavor.isPlayStore

    fun isAnyMECFlavor(): Boolean = !buildFlavor.isRC

    fun isReveriePlaystoreFlavor(): Boolean = buildFlavor == Flavor.REVERIE_PRIMARY_PS

    fun isAnyRCFlavor(): Boolean = activeFlavor.isRC

    fun isRCPrimaryFlavor(): Boolean = activeFlavor == Flavor.RC_PRIMARY

    fun isRCPlaystoreFlavor(): Boolean = activeFlavor == Flavor.RC_PRIMARY_PS
}
