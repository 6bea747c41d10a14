// Stand-in: Fresco's debug controller overlay (Fresco is not served here) under the renamed name the
// code uses: it keeps the image's load time in loadTimeMillis; it draws nothing here.
package overlay

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import app.imaging.LoadTimeListener

class DebugOverlayDrawable : Drawable(), LoadTimeListener {
    @JvmField var loadTimeMillis = -1L

    override fun draw(canvas: Canvas) {}

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    /**
     * Fresco's debug overlay answers TRANSLUCENT, since it draws its text over the image.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSPARENT
}
