/*
 * Convertible whose get always returns the value fixed at construction, with no conversion or
 * deferred work.
 */
package protocol;

import app.playcore.protocol.Convertible;

/**
 * A Convertible of a value known when it is made.
 */
public final class ConvertibleSource implements Convertible {

    public final Object value;

    public ConvertibleSource(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
