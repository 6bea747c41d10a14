// Stand-in: ExoPlayer's ProgressiveMediaSource (m_2) under the obfuscated name app/tasks use: x takes
// its period's refreshed duration, seekability and liveness, and keeps them.
package com.google.android.exoplayer2.source;

public class m_2 implements l_2.b_2 {
    public long durationUs = -9223372036854775807L;
    public boolean seekable;
    public boolean live;

    public void x(long durationUs, boolean seekable, boolean live) {
        this.durationUs = durationUs;
        this.seekable = seekable;
        this.live = live;
    }
}
