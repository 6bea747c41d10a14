// Stand-in: React Native's RCTEventEmitter, the JS module that takes a view's events by view tag.
package com.facebook.react.uimanager.events

import com.facebook.react.bridge.WritableMap

interface RCTEventEmitter {
    fun receiveEvent(targetTag: Int, eventName: String, event: WritableMap?)
}
