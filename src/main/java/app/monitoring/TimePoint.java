/*
 * An immutable wrapper that gives a single long of nanoseconds its own type.
 */
package app.monitoring;

/** A moment in wall-clock nanoseconds. */
public final class TimePoint {
    private final long nanos;

    public TimePoint(long nanos) {
        this.nanos = nanos;
    }

    public long nanos() {
        return nanos;
    }
}
