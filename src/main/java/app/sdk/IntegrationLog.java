/*
 * Collects, in a set without duplicates, the short names of the integration classes passed to
 * record.
 */
package app.sdk;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The integrations the SDK has installed, each by its class name without "Integration". */
public final class IntegrationLog {
    public static final Set<String> names = new CopyOnWriteArraySet<>();

    private IntegrationLog() {
    }

    public static void record(Class<?> integration) {
        // Every occurrence is removed, so NetworkIntegration becomes Network; recording a class
        // twice leaves one entry.
        names.add(integration.getSimpleName().replace("Integration", ""));
    }
}
