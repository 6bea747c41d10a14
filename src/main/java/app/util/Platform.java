/*
 * Exposes the device's SDK level, read once when the class loads.
 */
package app.util;

import android.os.Build;

/** The platform the app runs on. */
public final class Platform {
    public static final int version = Build.VERSION.SDK_INT;

    private Platform() {
    }
}
