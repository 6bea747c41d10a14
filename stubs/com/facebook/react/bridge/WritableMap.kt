// Stand-in: React Native's WritableMap, a map that native code fills for the JS side; here a plain
// map, so that what reaches the recording JS side can be read.
package com.facebook.react.bridge

class WritableMap : LinkedHashMap<String, Any?>() {
    fun putInt(name: String, value: Int) {
        put(name, value)
    }

    fun putDouble(name: String, value: Double) {
        put(name, value)
    }

    fun putString(name: String, value: String?) {
        put(name, value)
    }
}
