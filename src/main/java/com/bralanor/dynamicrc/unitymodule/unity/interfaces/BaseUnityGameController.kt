/*
 * The create, new-intent and resume hooks default to empty bodies. Pause, start, stop, destroy,
 * activity results and every host-service call must be implemented. A subclass can thus ignore the
 * first three but not the rest.
 */
package com.bralanor.dynamicrc.unitymodule.unity.interfaces

import android.content.Intent
import android.os.Bundle

/**
 * A game run on the Unity screen: the screen forwards its lifecycle here, and the game asks the
 * screen for the host's services through these calls.
 */
abstract class BaseUnityGameController {

    /**
     * Without an override, creation does nothing in the controller.
     */
    open fun onUnityActivityCreated(savedInstanceState: Bundle?, intent: Intent) {}

    open fun onUnityActivityNewIntent(intent: Intent) {}

    open fun onUnityActivityResumed() {}

    abstract fun onUnityActivityPaused()
    abstract fun onUnityActivityStarted()
    abstract fun onUnityActivityStopped()
    abstract fun onUnityActivityDestroyed()
    abstract fun onUnityActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    abstract fun getActivityIntent(): Intent?
    abstract fun invokeGooglePlayAppUpdateJourney(initiationPoint: String)
    abstract fun showToastMessage(message: String)
    abstract fun startLoading()
    abstract fun stopLoading()
    abstract fun startUnloadingUnityForLogout()
    abstract fun switchToReverie(gameType: String, switchRunnable: Runnable)

    /**
     * The Unity engine reports a loaded lobby; no engine runs in this app, so the lobby is never
     * loaded by it.
     */
    fun isLobbyLoadedByUnity(): Boolean = false
}
