// Stand-in: React Native's NativeModule, a native object that the JS side calls by its name.
package com.facebook.react.bridge

interface NativeModule {
    fun getName(): String
}
