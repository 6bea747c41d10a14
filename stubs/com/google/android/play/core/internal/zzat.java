// Stand-in: Play core's "could not bind to the service" exception under the name BindServiceTask
// uses; Play core 1.9.0 holds it as internal.ar (final), whose message this hands on.
package com.google.android.play.core.internal;

public final class zzat extends RuntimeException {

    public zzat() {
        super(new ar().getMessage());
    }
}
