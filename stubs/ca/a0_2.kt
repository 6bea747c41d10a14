// Stand-in: React Native's ReactInstanceManagerBuilder under the name the code uses.
package ca

import android.app.Application
import com.facebook.react.ReactPackage
import com.facebook.react.common.LifecycleState

/**
 * Building checks only the application, unlike React Native's builder, which also demands a JS
 * bundle or a main module path.
 */
class a0_2 {
    /** The application. */
    var e: Application? = null
    /** The JS bundle's asset URL. */
    var b: String? = null
    /** The JS main module path. */
    var c: String? = null
    /** Developer support. */
    var f: Boolean = false
    /** The initial lifecycle state. */
    var g: LifecycleState? = null
    private val packages = ArrayList<ReactPackage>()

    /** addPackage */
    fun a(reactPackage: ReactPackage): a0_2 = apply { packages.add(reactPackage) }

    /** build */
    fun b(): v_2 = v_2(requireNotNull(e) { "No application" }, packages)
}
