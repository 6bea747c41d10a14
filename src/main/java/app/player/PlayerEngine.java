/*
 * Tracks a player's video output on the thread that made it: the surface and whether releasing it
 * falls to this object, the surface size, and the last payload sent per track and message type.
 */
package app.player;

import android.os.Looper;
import android.view.Surface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The player's video side: the surface it draws on, its size and what its renderers were told. */
public class PlayerEngine implements PlayerApi.VideoOutput {
    /**
     * Captured at construction; on a thread without a Looper this is null, and any other thread
     * without one then passes the check.
     */
    private final Looper looper = Looper.myLooper();
    /** The last payload of each message, by track type and message type. */
    public final Map<List<Integer>, Object> rendererMessages = new HashMap<>();
    public Surface surface;
    private boolean ownsSurface;
    public int surfaceWidth;
    public int surfaceHeight;

    /** Surfaces change only on the thread the player was made on. */
    public void prepareSurfaceChange() {
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public void detachSurface() {
        // A surface supplied by someone else is left for them to release; only the reference is
        // dropped.
        if (ownsSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }

    public void sendMessage(int trackType, int type, Object payload) {
        // Lists compare by elements, so a second send for track 2, type 1 replaces the first
        // payload under that key.
        rendererMessages.put(Arrays.asList(trackType, type), payload);
    }

    public void attachSurface(Surface surface, boolean ownsSurface) {
        // The previous surface is not released here; an owned one is released only by
        // detachSurface, which has to run first.
        this.surface = surface;
        this.ownsSurface = ownsSurface;
    }

    public void updateSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
