package com.bralanor.dynamic_rn.rncore.controller

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import ca.v_2

/**
 * One implementation per game. Callers get the React instance, module name and deep-link state
 * through it. getDeepLinkData must return a non-null string, empty when there is none.
 */
interface GameController {
    /**
     * Abstracted function to return react instance.
     */
    fun getReactInstanceManager(activity: AppCompatActivity): v_2?

    /**
     * Abstracted function to return react module name.
     */
    fun getModuleName(): String?

    /**
     * Function to handle notification click.
     */
    fun launchSplashBasedOnPushNotification(startIntent: Intent)

    /**
     * Function to handle deep link.
     */
    fun onNewIntent(startIntent: Intent)

    /**
     * Function to handle switch actions.
     */
    fun switchActions()

    /**
     * To get deep link data
     */
    fun getDeepLinkData(): String

    /**
     * To reset deep link data
     */

    fun resetDeepLinkData()

}
