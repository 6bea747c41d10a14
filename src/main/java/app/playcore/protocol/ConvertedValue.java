/*
 * Caches the first value its source returns, null included, and hands that same value to every
 * later get.
 */
package app.playcore.protocol;

/**
 * The value of a Convertible, asked for once and kept.
 */
public final class ConvertedValue implements Convertible {

    public final Convertible source;
    public boolean present;
    public Object value;

    public ConvertedValue(Convertible source) {
        this.source = source;
    }

    @Override
    public final synchronized Object get() {
        // If source.get throws, present stays false and the next get asks the source again.
        if (!present) {
            value = source.get();
            present = true;
        }
        return value;
    }
}
