/*
 * Returns the value unchanged, and throws NullPointerException when it is null.
 */
package view;

import java.util.Objects;

public final class ViewUtils {

    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}
