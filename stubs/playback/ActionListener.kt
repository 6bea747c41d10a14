// Stand-in: ExoPlayer's DrmSessionManagerProvider under the renamed name the code uses: gives the
// DRM session manager for a media item.
package playback

import com.google.android.exoplayer2.drm.d_2
import media.RequestContext

interface ActionListener {
    fun getSession(context: RequestContext): d_2
}
