/*
 * Logs printf-style messages to logcat under the tag fixed at construction. Formatting uses
 * Locale.US, so numbers read the same whatever the device locale, and the Throwable overload also
 * logs the stack trace.
 */
package logging;

import android.util.Log;

import java.util.Locale;

/**
 * Writes formatted messages to the Android log under one tag.
 */
public final class Logger {

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public final void debug(String format, Object... args) {
        Log.d(tag, String.format(Locale.US, format, args));
    }

    public final void warn(String format, Object... args) {
        Log.w(tag, String.format(Locale.US, format, args));
    }

    public final void error(String format, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args));
    }

    public final void error(String format, Throwable throwable, Object... args) {
        Log.e(tag, String.format(Locale.US, format, args), throwable);
    }
}
