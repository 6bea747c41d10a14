/*
 * Reports wall-clock microseconds from one wall reading at construction plus the monotonic time
 * elapsed since.
 */
package app.timing;

/** A wall-clock time taken when made, advanced on the monotonic clock when read. */
public final class Timestamp {
    private final long wallMicros = System.currentTimeMillis() * 1000L;
    private final long nanos = System.nanoTime();

    public long currentMicros() {
        // Made at 1,000 ms wall time and read 2,500,000 ns later: 1,000,000 + 2,500 = 1,002,500
        // us; later wall-clock changes don't move it.
        return wallMicros + (System.nanoTime() - nanos) / 1000L;
    }
}
