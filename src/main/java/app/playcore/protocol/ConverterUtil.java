/*
 * Wraps a Convertible in a caching ConvertedValue unless it already is one.
 */
package app.playcore.protocol;

public final class ConverterUtil {

    /**
     * The source is asked for its value on the first get() only.
     */
    public static ConvertedValue convert(Convertible source) {
        // An existing ConvertedValue comes back as is, so wrapping twice shares one cache.
        return source instanceof ConvertedValue ? (ConvertedValue) source : new ConvertedValue(source);
    }
}
