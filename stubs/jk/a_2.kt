// Stand-in: Play Feature Delivery's SplitCompat under the name the code uses; hands on to Play core.
package jk

import android.content.Context
import com.google.android.play.core.splitcompat.SplitCompat

object a_2 {
    /** Installs the downloaded feature modules' code and resources into the context. */
    @JvmStatic
    fun d(context: Context, verify: Boolean): Boolean = SplitCompat.install(context)
}
