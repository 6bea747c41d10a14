// Stand-in: React Native's DeviceEventManagerModule, for its JS module RCTDeviceEventEmitter, which
// takes the named events native code sends to the JS side.
package com.facebook.react.modules.core

class DeviceEventManagerModule {
    interface RCTDeviceEventEmitter {
        fun emit(eventName: String, data: Any?)
    }
}
