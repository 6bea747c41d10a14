/*
 * Has a single constant, so every metric carries the same state.
 */
package app.metrics;

/** The state the app was in while a metric was taken. */
public enum AppState {
    FOREGROUND_BACKGROUND
}
