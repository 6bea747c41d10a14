/*
 * React Native asks this package for its native modules with the app's React context, and each
 * time it gets a new RNCommunicationModule bound to that context.
 */
package com.bralanor.dynamic_rn.rncore.reverie.rnbridge

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Gives the RN side its bridge to the native side, RNCommunicationModule.
 */
class NativeCommunicationPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNCommunicationModule(reactContext))
}
