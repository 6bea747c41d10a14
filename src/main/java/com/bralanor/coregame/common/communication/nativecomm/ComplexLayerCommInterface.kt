package com.bralanor.coregame.common.communication.nativecomm

import android.app.Activity

import com.bralanor.pgeventbus.event.PGEvent

/**
 * The default arguments on onRouterResponse are fixed by this interface. Implementations inherit
 * them and cannot declare different defaults.
 */
public interface ComplexLayerCommInterface {

    /**
     * On GPM
     * On POD
     * On UPM
     * On entry to module
     * Native->Angular
     * */
    fun onRouterResponse(pgEvent: PGEvent, shouldBroadcast: Boolean = true, isIntermediate: Boolean = false)

    /**
     * Angular->Native
     * */
    fun setConfig(key: String,value:String, extra:Any?)

    /**
     * Get Lobby angular data
     * */
    fun loadLazyModules(gameCode: String,activity: Activity?)
}
