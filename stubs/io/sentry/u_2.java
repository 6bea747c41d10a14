// Stand-in: Sentry's SentryOptions (u_2) under the obfuscated name app/tasks use: its logger, whose
// c(level, message) writes to the Android log, and the cache directory the app's scope store uses.
package io.sentry;

import android.util.Log;

public class u_2 {
    private final Logger logger = new Logger();
    private final String cacheDirPath;

    public u_2(String cacheDirPath) {
        this.cacheDirPath = cacheDirPath;
    }

    public Logger getLogger() {
        return logger;
    }

    public String getCacheDirPath() {
        return cacheDirPath;
    }

    public static final class Logger {
        public void c(s_2 level, String message) {
            // Always logs, while Sentry's options logger is silent unless debug is on.
            Log.d("Sentry", level + " " + message);
        }
    }
}
