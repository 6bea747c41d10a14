/*
 * Deferred Runnable that dispatches on kind to a web view navigation call, an overlay page load,
 * or a frame timestamp sent to the JavaScript side through the React device event emitter;
 * operands are cast only when run.
 */
package app.tasks;

import app.react.FrameReporter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.bralanor.pgwebview.communication.external.eventbus.events.GoForwardWebviewPGEvent;
import com.bralanor.pgwebview.controller.WindowWebviewController;
import com.bralanor.pgwebview.ui.OverlayWebviewActivity;

import app.monitoring.TimePoint;
import app.monitoring.TimeSource;

/**
 * kind 0 forwards a go-forward event, 1 loads a page into the overlay, any other kind emits a
 * frame event to JavaScript.
 */
public final class GoForwardTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public GoForwardTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WindowWebviewController.goForwardOnUiThread((WindowWebviewController) this.first, (GoForwardWebviewPGEvent) this.second);
                return;
            case 1:
                OverlayWebviewActivity.loadUrl((OverlayWebviewActivity) this.first, (String) this.second);
                return;
            default:
                FrameReporter reporter = (FrameReporter) this.first;
                TimeSource monotonicClock = (TimeSource) this.second;
                // Fails with NullPointerException on a null reporter before the clock is read or
                // any payload is built.
                reporter.getClass();
                TimePoint timestamp = monotonicClock.now();
                WritableMap payload = Arguments.createMap();
                // Dividing by a double literal keeps the fraction, so 2,500,000,000 nanoseconds
                // becomes 2.5 seconds.
                payload.putDouble("newFrameTimestampInSeconds", timestamp.nanos() / 1000000000.0d);
                // JavaScript listeners receive the payload under the rn_sentry_new_frame event
                // name, with newFrameTimestampInSeconds as its single key.
                reporter.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rn_sentry_new_frame", payload);
                return;
        }
    }
}
