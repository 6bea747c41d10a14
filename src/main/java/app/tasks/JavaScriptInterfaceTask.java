/*
 * Deferred Runnable whose kind picks one of four actions: setting a web view's JavaScript
 * interface schema, handing a JSON snapshot to SdkTracker, forwarding an activity to the host
 * owner's tracker, or stopping the startup and init timers. The last branch shares an
 * AtomicBoolean between tasks, so the stop happens once even when several tasks run.
 */
package app.tasks;

import android.app.Activity;
import android.app.Application;

import com.bralanor.pgwebview.communication.external.eventbus.events.SetJavaScriptInterfaceSchemaWebviewPGEvent;
import com.bralanor.pgwebview.controller.WindowWebviewController;

import in.juspay.hypersdk.core.SdkTracker;

import io.sentry.android.core.SentryPerformanceProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import app.lifecycle.ActivityCallbacks;
import app.lifecycle.ActivityHost;

import app.startup.AppTimings;

public final class JavaScriptInterfaceTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public JavaScriptInterfaceTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.setJavaScriptInterfaceSchemaOnUiThread((WindowWebviewController) this.first, (SetJavaScriptInterfaceSchemaWebviewPGEvent) this.second);
                return;
            case 1:
                SdkTracker it = (SdkTracker) this.first;
                JSONObject snapshot = (JSONObject) this.second;
                SdkTracker.h(it, snapshot);
                return;
            case 2:
                ActivityHost host = (ActivityHost) this.first;
                Activity activity = (Activity) this.second;
                // Follows host.owner.tracker at run time, so a null owner or tracker throws
                // NullPointerException here.
                host.owner.tracker.onActivity(activity);
                return;
            default:
                ActivityCallbacks listener = (ActivityCallbacks) this.first;
                AtomicBoolean ended = (AtomicBoolean) this.second;
                // A null listener throws NullPointerException here even when the flag is already
                // set.
                listener.getClass();
                // Only the first caller stops the timers and unregisters the callbacks.
                if (ended.compareAndSet(false, true)) {
                    SentryPerformanceProvider provider = listener.provider;
                    // Locking the provider keeps the timer stops and the unregistering from
                    // interleaving with other code that holds the provider's monitor.
                    synchronized (provider) {
                        AppTimings timings = AppTimings.getInstance();
                        timings.startupTimer.stop();
                        timings.initTimer.stop();
                        Application application = provider.b;
                        // When either the application or the callback is null, the timers are
                        // still stopped but nothing is unregistered, and the flag stays set, so no
                        // later task retries.
                        if (application != null) {
                            ActivityCallbacks callback = provider.c;
                            if (callback != null) {
                                application.unregisterActivityLifecycleCallbacks(callback);
                            }
                        }
                    }
                }
                return;
        }
    }
}
