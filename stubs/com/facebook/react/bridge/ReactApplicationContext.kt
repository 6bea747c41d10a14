// Stand-in: React Native's ReactApplicationContext, with a recording stand-in for the JS side
// (the JS engine cannot run here): every call native code makes on a JS module is kept in jsCalls,
// and callNative calls a native module's @ReactMethod as the JS bundle does.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import java.lang.reflect.Proxy
import java.util.Collections

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
    /** One call made on the JS module [module]. */
    data class JsCall(val module: Class<*>, val method: String, val args: List<Any?>)

    val jsCalls: MutableList<JsCall> = Collections.synchronizedList(ArrayList())
    private val nativeModules = LinkedHashMap<String, NativeModule>()

    fun <T> getJSModule(moduleClass: Class<T>): T = moduleClass.cast(
        Proxy.newProxyInstance(moduleClass.classLoader, arrayOf(moduleClass)) { _, method, args ->
            jsCalls.add(JsCall(moduleClass, method.name, args?.toList().orEmpty()))
            null
        })

    fun addNativeModule(module: NativeModule) {
        // A second module with the same name silently replaces the first, whereas React Native's
        // registry refuses it unless the module may override.
        nativeModules[module.getName()] = module
    }

    /** The JS side calling the @ReactMethod [method] of the native module named [moduleName]. */
    fun callNative(moduleName: String, method: String, vararg args: Any?) {
        val module = nativeModules[moduleName] ?: throw IllegalArgumentException("No native module $moduleName")
        module.javaClass.methods
            .single { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
            .invoke(module, *args)
    }
}
