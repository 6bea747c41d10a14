// Stand-in: ExoPlayer's ProgressiveMediaPeriod (l_2) under the obfuscated name app/tasks use, with the
// fields its seek-map update reads and writes: r icy headers, y seek map, z duration (us), S length,
// N live, O data type, v prepared, g its listener (b_2, the media source m_2); z() starts loading,
// which is only logged: there is no loader here.
package com.google.android.exoplayer2.source;

import android.util.Log;

import app.seeking.SeekIndex;

public class l_2 {
    public interface b_2 {
    }

    public final b_2 g;
    public Object r;
    public SeekIndex y;
    public long z;
    public long S = -1L;
    public boolean N;
    public int O;
    public boolean v;

    public l_2(b_2 listener) {
        g = listener;
    }

    public void z() {
        Log.d("l_2", "z :: start loading");
    }
}
