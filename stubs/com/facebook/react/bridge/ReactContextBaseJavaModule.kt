// Stand-in: React Native's ReactContextBaseJavaModule, the base of a native module that lives in
// a React context.
package com.facebook.react.bridge

/**
 * The context argument is dropped, whereas React Native keeps it for getReactApplicationContext.
 */
abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) : NativeModule
