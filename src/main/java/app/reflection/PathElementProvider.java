/*
 * Stateless shared provider that builds path element arrays by invoking makePathElements on a
 * given object, and reports the current runtime snapshot value as configuration.
 */
package app.reflection;

import app.view.Records;

import app.playcore.protocol.PathElementFactory;

import app.hooks.ValueProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.runtime.RuntimeState;

public class PathElementProvider implements ValueProvider, PathElementFactory {
    public static final PathElementProvider INSTANCE = new PathElementProvider();

    /**
     * Returns 2 for even positions and 1 for odd ones; -3 % 2 is -1, so negative odd positions
     * also give 1.
     */
    public static int parityCode(int position) {
        return (position % 2 == 0) ? 2 : 1;
    }

    @Override
    public Object[] buildPathElements(Object instance, ArrayList argumentBuilders, ArrayList valueBuilders) {
        // The two lists and a null File are each passed after their class; a result that is not an
        // Object[] fails the cast with ClassCastException.
        return (Object[]) Records.invoke(instance, "makePathElements", List.class, argumentBuilders, File.class, null, List.class, valueBuilders);
    }

    @Override
    public Object resolveConfig() {
        return RuntimeState.instance.snapshot().value();
    }
}
