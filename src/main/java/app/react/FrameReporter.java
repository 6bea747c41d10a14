/*
 * Keeps the React application context through which it reports frames to JavaScript, with one log
 * sink shared by every instance.
 */
package app.react;

import app.lifecycle.LogSink;

import com.facebook.react.bridge.ReactApplicationContext;

/** Tells the JS side of its React context of each new frame. */
public final class FrameReporter {
    public static final LogSink logger = new LogSink("FrameReporter");
    public final ReactApplicationContext reactContext;

    public FrameReporter(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }
}
