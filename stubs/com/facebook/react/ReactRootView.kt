// Stand-in: React Native's ReactRootView, the view a screen shows its React component in. The JS
// bundle cannot run here: it keeps the module name of the component it was started with.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import ca.v_2

class ReactRootView(context: Context) : FrameLayout(context) {
    var moduleName: String? = null
        private set

    fun startReactApplication(reactInstanceManager: v_2?, moduleName: String?, initialProperties: Bundle?) {
        // initialProperties is ignored here, unlike React Native, which hands them to the started
        // component.
        this.moduleName = moduleName
    }
}
