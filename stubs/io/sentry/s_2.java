// Stand-in: Sentry's SentryLevel (s_2) under the obfuscated name app/tasks use.
package io.sentry;

/**
 * Only DEBUG exists here, while Sentry's SentryLevel also has INFO, WARNING, ERROR and FATAL.
 */
public enum s_2 {
    DEBUG
}
