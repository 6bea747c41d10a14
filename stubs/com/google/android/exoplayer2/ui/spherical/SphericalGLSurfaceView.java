// Stand-in: ExoPlayer's SphericalGLSurfaceView (ExoPlayer is not in the build), with the fields its
// surface swap reads and writes: g the SurfaceTexture, h the Surface on it, i the player's video output.
package com.google.android.exoplayer2.ui.spherical;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import app.player.PlayerApi;

public class SphericalGLSurfaceView extends GLSurfaceView {
    public SurfaceTexture g;
    public Surface h;
    public PlayerApi.VideoOutput i;

    public SphericalGLSurfaceView(Context context) {
        super(context);
    }
}
