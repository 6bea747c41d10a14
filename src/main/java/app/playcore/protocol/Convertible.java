/*
 * Gives two default methods that each call the other, so an implementation overriding neither
 * recurses until StackOverflowError.
 */
package app.playcore.protocol;

/**
 * Supplies a value on demand. get and toSnapshot name the same member: an implementation gives
 * one of them and the other hands on to it.
 */
public interface Convertible {

    default Object get() {
        return toSnapshot();
    }

    default Object toSnapshot() {
        return get();
    }
}
