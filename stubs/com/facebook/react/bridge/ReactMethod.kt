// Stand-in: React Native's @ReactMethod, which marks the methods of a native module that the JS
// side may call.
package com.facebook.react.bridge

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ReactMethod
