// Stand-in: Play core's reflection-failure exception under the name FieldAccessor uses; Play core
// 1.9.0 holds it as internal.bs (final, package-private constructors).
package com.google.android.play.core.internal;

public final class zzbx extends RuntimeException {

    public zzbx(String message, Throwable cause) {
        super(message, cause);
    }
}
