/*
 * Gives a game controller its host's services as plain calls; UnityActivity implements each of
 * them.
 */
package com.bralanor.dynamicrc.unitymodule.unity.interfaces

import android.content.Intent

/**
 * What a game controller asks of the screen that hosts the game (UnityActivity).
 */
interface UnityGameControllerCallbacks {
    fun requestScreenOrientation(orientation: Int)
    fun getActivityIntent(): Intent?
    fun showToastMessage(message: String)
    fun showLoadingDialog()
    fun hideLoadingDialog()
    fun logoutFromUnity()
    /**
     * UnityActivity runs switchRunnable right after requesting the RN screen.
     */
    fun switchGame(gameType: String, switchRunnable: Runnable)
}
