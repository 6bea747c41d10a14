/*
 * Reads SystemClock.uptimeMillis, which stops during deep sleep; the class is open, so a subclass
 * can supply another time.
 */
package app.session;

import android.os.SystemClock;

/** The clock a watchdog reads for when the UI was last seen active (uptime milliseconds). */
public class SessionSource {
    public long current() {
        return SystemClock.uptimeMillis();
    }
}
