// Stand-in: Fresco's drawee BaseControllerListener (Fresco is not served here) under the renamed name
// the code uses: the image controller's events, each ignored unless overridden.
package controller

import android.graphics.drawable.Animatable

/**
 * Only two of Fresco's events exist here; onFailure, onRelease and the intermediate-image events
 * are absent.
 */
open class BaseControllerListener {
    open fun onSubmit(caller: Any?, id: String?) {}

    open fun onFinalImageSet(id: String?, info: Any?, animatable: Animatable?) {}
}
