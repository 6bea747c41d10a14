/*
 * Routes the page's three plain navigation actions to NavigationUtility and passes the action's
 * data string through unchanged; it takes part in no mid exchange.
 */
package com.bralanor.dynamicrc.unitymodule.webview.handler

import com.bralanor.dynamicrc.unitymodule.util.navigation.NavigationUtility
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewHandler

/**
 * The page's plain actions, which need no answer from the native side: the app's navigations
 * (dial a number, write a mail, the mail validation), the payload being the number or address.
 * It claims no mid.
 */
class WebviewActionHandler(webviewId: String) : BaseWebviewHandler {
    /**
     * ACTIONS and the branches of processAction must list the same strings: an action claimed here
     * but missing below is accepted and then does nothing.
     */
    override fun canHandleAction(action: String): Boolean = action in ACTIONS

    override fun processAction(action: String, data: String) {
        when (action) {
            "START_CALL_INTENT" -> NavigationUtility.startCallIntent(data)
            "START_EMAIL_INTENT" -> NavigationUtility.startEmailIntent(data)
            "START_EMAIL_VALIDATION_INTENT" -> NavigationUtility.startEmailValidationIntent(data)
        }
    }

    override fun canHandleMid(mid: Int): Boolean = false

    override fun handleMidProcessing(mid: Int, data: String) {}

    private companion object {
        val ACTIONS = setOf("START_CALL_INTENT", "START_EMAIL_INTENT", "START_EMAIL_VALIDATION_INTENT")
    }
}
