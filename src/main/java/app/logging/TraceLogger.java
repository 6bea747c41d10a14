/*
 * Sends debug and warning messages to android.util.Log under the tag fixed at construction.
 */
package app.logging;

import android.util.Log;

/** A logger under one tag, writing to the Android log. */
public class TraceLogger {
    private final String tag;

    public TraceLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
