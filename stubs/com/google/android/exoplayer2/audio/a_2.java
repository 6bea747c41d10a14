// Stand-in: ExoPlayer's AudioRendererEventListener (a_2, u is its decoder-enabled report) and its
// EventDispatcher (a_3, b the listener) under the obfuscated names app/tasks use.
package com.google.android.exoplayer2.audio;

import app.decoding.DecodeStats;

public interface a_2 {
    void u(DecodeStats counters);

    final class a_3 {
        public final a_2 b;

        public a_3(a_2 listener) {
            b = listener;
        }
    }
}
