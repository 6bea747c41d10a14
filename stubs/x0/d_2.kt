// Stand-in: AndroidX core-ktx's bundleOf under the name the code uses; hands on to it.
package x0

import android.os.Bundle
import androidx.core.os.bundleOf

object d_2 {
    /** bundleOf */
    @JvmStatic
    fun a(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
