/*
 * A static helper that passes an error message and its Throwable to Log.e.
 */
package app.util;

import android.util.Log;

/** Writes to the Android log. */
public final class Logs {
    private Logs() {
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
