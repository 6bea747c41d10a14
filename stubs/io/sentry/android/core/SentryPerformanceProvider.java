// Stand-in: Sentry Android's SentryPerformanceProvider (Sentry is not in the build): the application
// (b) and the activity callbacks it registered there (c).
package io.sentry.android.core;

import android.app.Application;

import app.lifecycle.ActivityCallbacks;

/**
 * A plain class here, not a ContentProvider as in Sentry Android, so the system never starts it.
 */
public class SentryPerformanceProvider {
    public Application b;
    public ActivityCallbacks c;
}
