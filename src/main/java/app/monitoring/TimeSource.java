/*
 * now adds the nanoTime elapsed since construction to the wall time taken then, so clock changes
 * made afterwards don't affect it.
 */
package app.monitoring;

/** Wall-clock time taken when made, advanced on the monotonic clock, in nanoseconds. */
public final class TimeSource {
    private final long wallNanos = System.currentTimeMillis() * 1_000_000L;
    private final long startNanos = System.nanoTime();

    public TimePoint now() {
        return new TimePoint(wallNanos + System.nanoTime() - startNanos);
    }
}
