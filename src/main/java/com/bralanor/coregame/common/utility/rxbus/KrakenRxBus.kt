package com.bralanor.coregame.common.utility.rxbus

import com.bralanor.coregame.common.utility.log.Logger
import or.b_2

object KrakenRxBus {
    private val publishSubject = b_2<Any>()
    const val TAG = "KrakenRxBus"

    fun toObservable() = publishSubject

    /**
     * Nothing is queued when no subscriber is attached, so an event sent before anyone subscribes
     * is lost.
     */
    fun sendEvent(event: Any) {
        // an event is only pushed when at least one subscriber is attached
        Logger.d(TAG, "sendEvent:: ${publishSubject.a.get().size != 0}")
        if(publishSubject.a.get().size != 0){
            Logger.d(TAG, "sendEvent::onNext")
            publishSubject.onNext(event)
        }
    }
}
