/*
 * Holds one process-wide current value; snapshot captures the reference it holds at that moment.
 */
package app.runtime;

/** The runtime's current value; snapshot() fixes it as it is at the time of the call. */
public final class RuntimeState {
    public static final RuntimeState instance = new RuntimeState();

    /**
     * volatile, so snapshot on any thread reads the latest assignment; later assignments don't
     * change a snapshot already taken.
     */
    public volatile Object current;

    public Snapshot snapshot() {
        return new Snapshot(current);
    }

    public static final class Snapshot {
        private final Object value;

        Snapshot(Object value) {
            this.value = value;
        }

        public Object value() {
            return value;
        }
    }
}
