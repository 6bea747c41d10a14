// Stand-in: Fresco's decoded images (Fresco is not served here) under the renamed names the code uses.
package images

import android.graphics.Bitmap

/**
 * Nothing here closes or releases the bitmap, unlike Fresco's closeable images.
 */
open class DecodedImage

class DecodedBitmapImage(private val bitmap: Bitmap) : DecodedImage() {
    fun getBitmap(): Bitmap = bitmap
}
