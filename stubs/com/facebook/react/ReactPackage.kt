// Stand-in: React Native's ReactPackage (the React Native runtime needs native libraries that the
// JVM lacks). A package gives the native modules that the React context (ca.v_2) holds; a package
// whose code cannot run here gives none.
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactPackage {
    /**
     * The default of no modules is this stub's own; in React Native, createNativeModules and
     * createViewManagers must both be implemented.
     */
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()
}
