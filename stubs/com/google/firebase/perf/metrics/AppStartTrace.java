// Stand-in: Firebase Performance's app-start trace (not served), with only what app/tasks reach:
// its transport b, whose c(metric, state) hands the metric to the app's EventDispatcher.
package com.google.firebase.perf.metrics;

import app.metrics.AppState;
import app.metrics.Metric;
import app.transport.EventDispatcher;

public class AppStartTrace {
    public final Transport b;

    public AppStartTrace(EventDispatcher dispatcher) {
        b = new Transport(dispatcher);
    }

    public static final class Transport {
        private final EventDispatcher dispatcher;

        Transport(EventDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        public void c(Metric metric, AppState state) {
            dispatcher.dispatch(metric, state);
        }
    }
}
