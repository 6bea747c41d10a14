// Stand-in: React Native's Arguments, which makes the maps native code sends to the JS side.
package com.facebook.react.bridge

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = WritableMap()
}
