/*
 * Keeps one eagerly made instance whose two spans start together when the class initializes,
 * before any getInstance call returns.
 */
package app.startup;

import android.os.SystemClock;

/** The app-start timings: the whole start and the SDK's init, each stopped when start is over. */
public final class AppTimings {
    private static final AppTimings instance = new AppTimings();
    public final Span startupTimer = new Span();
    public final Span initTimer = new Span();

    public static AppTimings getInstance() {
        return instance;
    }

    /** A span on the uptime clock from when it is made to when it is stopped. */
    public static final class Span {
        public final long startMillis = SystemClock.uptimeMillis();
        /**
         * 0 until stop runs; each further stop overwrites it with the later time.
         */
        public long stopMillis;

        public void stop() {
            stopMillis = SystemClock.uptimeMillis();
        }
    }
}
