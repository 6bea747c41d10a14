// Stand-in: React Native's ReactInstanceManager under the name the code uses. The JS bundle cannot
// run here: the instance is its React context, holding the native modules of its packages.
package ca

import android.app.Application
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext

class v_2(application: Application, packages: List<ReactPackage>) {
    /**
     * The context exists from construction, unlike React Native, where it stays null until it is
     * created in the background.
     */
    val currentReactContext = ReactApplicationContext(application).also { context ->
        packages.forEach { it.createNativeModules(context).forEach(context::addNativeModule) }
    }
}
