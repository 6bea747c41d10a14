/*
 * Describes a stream's duration and seekability; NonSeekable reports whatever duration it was
 * built with and never allows seeking.
 */
package app.seeking;

/** Where a stream can be sought to: its duration (us) and whether it can be sought at all. */
public interface SeekIndex {
    long duration();

    boolean isSeekable();

    /** A stream of a known or unset duration that cannot be sought. */
    final class NonSeekable implements SeekIndex {
        private final long duration;

        public NonSeekable(long duration) {
            // Stored as given; no value is checked or treated specially here.
            this.duration = duration;
        }

        @Override
        public long duration() {
            return duration;
        }

        @Override
        public boolean isSeekable() {
            return false;
        }
    }
}
