/*
 * Immutable. MetricCollector fills it with the time's currentMicros and with tick counts scaled to
 * microseconds.
 */
package app.metrics;

/** The process's CPU time at a moment: user and system time, all in microseconds. */
public final class Reading {
    public final long timestampMicros;
    public final long userMicros;
    public final long systemMicros;

    public Reading(long timestampMicros, long userMicros, long systemMicros) {
        this.timestampMicros = timestampMicros;
        this.userMicros = userMicros;
        this.systemMicros = systemMicros;
    }
}
