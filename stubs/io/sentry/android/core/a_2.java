// Stand-in: a Sentry Android watchdog (a_2, not identified) under the obfuscated name app/tasks use:
// h the last time the UI was seen active, i whether it was reported since, l a static level.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public class a_2 {
    public static int l;
    public volatile long h;
    public final AtomicBoolean i = new AtomicBoolean();
}
