// Stand-in: Sentry's ShutdownHookIntegration (Sentry is not in the build): the runtime (a) and the
// hook thread (b) that app/tasks install.
package io.sentry;

public final class ShutdownHookIntegration {
    public final Runtime a;
    public final Thread b;

    /**
     * Only stores both. The hook is never added to the runtime here, while Sentry's integration
     * adds it when it is registered.
     */
    public ShutdownHookIntegration(Runtime runtime, Thread hook) {
        a = runtime;
        b = hook;
    }
}
