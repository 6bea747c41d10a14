// Stand-in: ExoPlayer's ExoPlaybackException (ExoPlayer is not in the build), the error a player
// message's target may throw.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
