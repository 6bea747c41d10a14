/*
 * Deferred Runnable with seven branches selected by kind: adding a min-max overlay fragment, two
 * media player calls, fetching a Firebase messaging token into a completion source, collecting a
 * timed reading, installing a shutdown hook, and saving or clearing a cached trace. Each branch
 * casts first and second to its own types, and kind values outside 0 to 5 fall through to the
 * trace cache branch.
 */
package app.tasks;

import app.async.CompletionSource;
import app.cache.CacheFiles;
import app.cache.ScopeStore;
import app.collect.MetricCollector;
import app.decoding.DecodeStats;
import app.metrics.Reading;
import app.sdk.IntegrationLog;
import app.timing.Timestamp;
import app.util.Platform;

import com.bralanor.pgwebview.controller.MinMaxWindowWebviewController;
import com.bralanor.pgwebview.ui.OverlayMinMaxFragment;
import com.google.android.exoplayer2.drm.c_2;
import com.google.firebase.messaging.FirebaseMessaging;

import io.sentry.ShutdownHookIntegration;
import io.sentry.s_2;
import io.sentry.u_2;
import io.sentry.x_2;

public final class MixedTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MixedTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MinMaxWindowWebviewController.addFragmentOnUiThread((OverlayMinMaxFragment) this.first, (MinMaxWindowWebviewController) this.second);
                return;
            case 1:
                com.google.android.exoplayer2.audio.a_2.a_3 dispatcher = (com.google.android.exoplayer2.audio.a_2.a_3) this.first;
                DecodeStats config = (DecodeStats) this.second;
                com.google.android.exoplayer2.audio.a_2 sink = dispatcher.b;
                int version = Platform.version;
                sink.u(config);
                return;
            case 2:
                c_2.a_2 candidate = (c_2.a_2) this.first;
                c_2 source = (c_2) this.second;
                source.W(candidate.a, candidate.b);
                return;
            case 3:
                FirebaseMessaging messaging = (FirebaseMessaging) this.first;
                CompletionSource observer = (CompletionSource) this.second;
                // A null messaging object throws NullPointerException here, before the try, so the
                // observer is not completed in that case.
                messaging.getClass();
                // Failures from getToken() are handed to the observer instead of escaping run(), so
                // the observer gets either a result or an exception.
                try {
                    // Tasks.await blocks until the token task finishes and throws when called on
                    // the main thread, so this branch must run on a background thread; on the main
                    // thread the resulting exception goes to the observer.
                    String token = com.google.android.gms.tasks.Tasks.await(messaging.getToken());
                    observer.setResult(token);
                } catch (Exception error) {
                    observer.setException(error);
                }
                return;
            case 4:
                MetricCollector target = (MetricCollector) this.first;
                Timestamp timestamp = (Timestamp) this.second;
                Reading entry = target.collect(timestamp);
                // A null reading is dropped, so this branch never adds null to readings.
                if (entry != null) {
                    target.readings.add(entry);
                }
                return;
            case 5:
                ShutdownHookIntegration hook = (ShutdownHookIntegration) this.first;
                u_2 options = (u_2) this.second;
                hook.a.addShutdownHook(hook.b);
                // The debug message is logged only after addShutdownHook returns without throwing.
                options.getLogger().c(s_2.DEBUG, "ShutdownHookIntegration installed.");
                IntegrationLog.record(ShutdownHookIntegration.class);
                return;
            default:
                ScopeStore storage = (ScopeStore) this.first;
                x_2 block = (x_2) this.second;
                // A null block deletes trace.json under .scope-cache instead of storing anything,
                // so a cleared scope replaces the write with a delete.
                if (block == null) {
                    CacheFiles.delete(storage.options, ".scope-cache", "trace.json");
                } else {
                    storage.store(block, "trace.json");
                }
                return;
        }
    }
}
