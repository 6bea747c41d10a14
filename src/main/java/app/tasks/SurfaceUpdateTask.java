/*
 * Deferred Runnable that dispatches on kind to close a web view, run a script in an overlay, swap
 * a spherical view's surface texture and move the player onto it, forward a device string to a
 * video listener, or hand an event queue to a tracker.
 */
package app.tasks;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.bralanor.pgwebview.communication.external.eventbus.events.CloseWebviewPGEvent;
import com.bralanor.pgwebview.controller.WindowWebviewController;
import com.bralanor.pgwebview.ui.OverlayWebviewActivity;
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView;

import app.monitoring.EventQueue;
import app.monitoring.EventTracker;

import app.player.PlayerApi;
import app.player.PlayerEngine;

import app.video.VideoListener;

public final class SurfaceUpdateTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public SurfaceUpdateTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.closeOnUiThread((WindowWebviewController) this.first, (CloseWebviewPGEvent) this.second);
                return;
            case 1:
                OverlayWebviewActivity.executeScript((OverlayWebviewActivity) this.first, (String) this.second);
                return;
            case 2:
                SphericalGLSurfaceView view = (SphericalGLSurfaceView) this.first;
                SurfaceTexture updated = (SurfaceTexture) this.second;
                // The old texture and surface are kept aside so they are released only after the
                // replacements are installed.
                SurfaceTexture previous = view.g;
                Surface oldSurface = view.h;
                view.g = updated;
                Surface currentSurface = new Surface(view.g);
                view.h = currentSurface;
                PlayerApi.VideoOutput player = view.i;
                // Without an attached player the view still switches to the new surface; the
                // player is moved to it only when present.
                if (player != null) {
                    PlayerEngine exoPlayer = (PlayerEngine) player;
                    exoPlayer.prepareSurfaceChange();
                    exoPlayer.detachSurface();
                    exoPlayer.sendMessage(2, 8, null);
                    exoPlayer.attachSurface(currentSurface, false);
                    exoPlayer.updateSurfaceSize(-1, -1);
                }
                // Releasing last means the player has already been detached and attached to the
                // new surface before the old one is freed; on the first swap both old values are
                // null and nothing is released.
                if (previous != null) {
                    previous.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            case 3:
                VideoListener.Dispatcher dispatcher = (VideoListener.Dispatcher) this.first;
                String device = (String) this.second;
                VideoListener listener = dispatcher.listener;
                listener.onEvent(device);
                return;
            default:
                EventTracker tracker = (EventTracker) this.first;
                EventQueue queue = (EventQueue) this.second;
                // Kinds 4 and above, and negative kinds, take this branch.
                tracker.track(queue);
                return;
        }
    }
}
