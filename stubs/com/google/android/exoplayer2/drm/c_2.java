// Stand-in: an ExoPlayer DRM class (not identified) under the obfuscated name app/tasks use: W takes
// the pair that a deferred c_2.a_2 carries; the call is logged.
package com.google.android.exoplayer2.drm;

import android.util.Log;

public class c_2 {
    public static final class a_2 {
        public final Object a;
        public final Object b;

        public a_2(Object a, Object b) {
            this.a = a;
            this.b = b;
        }
    }

    public void W(Object a, Object b) {
        Log.d("c_2", "W :: " + a + " :: " + b);
    }
}
