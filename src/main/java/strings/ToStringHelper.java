/*
 * Appends three strings to the given builder, changing it, and returns all its contents.
 */
package strings;

public final class ToStringHelper {

    public static String concat(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
