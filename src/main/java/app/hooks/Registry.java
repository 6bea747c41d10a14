/*
 * A single static list that every user of the hooks shares.
 */
package app.hooks;

import java.util.ArrayList;
import java.util.List;

/** The registered hook entries. */
public final class Registry {
    public static final List<Object> entries = new ArrayList<>();
}
