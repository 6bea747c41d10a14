// Stand-in: ExoPlayer's DrmSessionManager under the obfuscated name the code uses (the served
// ExoPlayer 2.19.1 is not obfuscated); the code only passes it on.
package com.google.android.exoplayer2.drm

interface d_2
