/*
 * Routes webview traffic for one webview id to four handlers that all share that id and are
 * created only on first use. Mid ids and action strings go to the first handler in the list whose
 * canHandle check accepts them. Native responses are dispatched by an explicit type string
 * instead, and only three types are mapped.
 */
package com.bralanor.dynamicrc.unitymodule.webview.handler

import com.bralanor.coregame.common.utility.log.Logger
import com.bralanor.coregame.common.utility.webview.handler.WebviewContactHandler
import com.bralanor.dynamicrc.unitymodule.webview.base.BaseWebviewHandler
import com.bralanor.pgeventbus.event.PGEvent

class WebviewHandlerManager(private val webviewId: String) {
    private val TAG = "WebviewHandlerManager"
    private val mAddCashHandler : WebviewAddCashHandler by lazy {
        WebviewAddCashHandler(webviewId)
    }
    private val mContactHandler : WebviewContactHandler by lazy {
        WebviewContactHandler(webviewId)
    }
    private val mPermissionHandler : WebviewPermissionHandler by lazy {
        WebviewPermissionHandler(webviewId)
    }
    private val mActionHandler : WebviewActionHandler by lazy {
        WebviewActionHandler(webviewId)
    }

    /**
     * The order here decides which handler wins when two accept the same mid or action. Reading
     * this list builds all four handlers.
     */
    private val mHandlerList:List<BaseWebviewHandler> by lazy {
        val mList = mutableListOf<BaseWebviewHandler>()
        mList.add(mAddCashHandler)
        mList.add(mContactHandler)
        mList.add(mPermissionHandler)
        mList.add(mActionHandler)
        mList
    }
    /**
     * Only the first matching handler runs, because the return leaves the whole function. An
     * unmatched mid id is silently dropped.
     */
    fun handleMidProcessing(midId: Int, data: String) {
        mHandlerList.forEach {
            if(it.canHandleMid(midId)){
                it.handleMidProcessing(midId,data)
                return
            }
        }
    }
    /**
     * Unknown types are ignored, and mActionHandler has no branch, so it never receives native
     * responses here.
     */
    fun handleResponseFromNative(pgEvent: PGEvent, handlerType: String) {
        when (handlerType) {
            "TYPE_CONTACT" -> {
                mContactHandler.handleResponseFromNative(pgEvent)
            }
            "TYPE_PERMISSION" -> {
                mPermissionHandler.handleResponseFromNative(pgEvent)
            }
            "TYPE_ADD_CASH" -> {
                mAddCashHandler.handleResponseFromNative(pgEvent)
            }
        }
    }
    fun performAction(action: String, payload: String = "") {
        Logger.e(TAG, "performAction :: WebviewId is :: $webviewId :: Action is $action")
        mHandlerList.forEach {
            if (it.canHandleAction(action)) {
                it.processAction(action, payload)
                return
            }
        }
    }

}
