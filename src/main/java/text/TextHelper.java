/*
 * Appends two strings to the given builder, changing it, and returns its full contents.
 */
package text;

public final class TextHelper {

    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
