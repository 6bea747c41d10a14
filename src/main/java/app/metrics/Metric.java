/*
 * A metric carries only its name. The private constructor leaves the Builder's m as the only way
 * to make one, from the name the builder was given.
 */
package app.metrics;

import com.google.protobuf.i_2;

/** A named performance metric, as its builder makes it. */
public final class Metric extends i_2 {
    public final String name;

    private Metric(String name) {
        this.name = name;
    }

    public static final class Builder extends i_2.a_2 {
        private final String name;

        public Builder(String name) {
            this.name = name;
        }

        @Override
        public Metric m() {
            return new Metric(name);
        }
    }
}
