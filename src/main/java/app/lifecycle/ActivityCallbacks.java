/*
 * Implements every activity lifecycle callback with an empty body, so registering it alone has no
 * effect on activities. It keeps a reference to the performance provider it was made for. Because
 * the class is not final, a subclass can override single callbacks.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.sentry.android.core.SentryPerformanceProvider;

/** The activity callbacks a performance provider registers on its application while the app starts. */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The provider these callbacks were made for, kept so that overriding methods can reach it.
     */
    public final SentryPerformanceProvider provider;

    public ActivityCallbacks(SentryPerformanceProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
