/*
 * Supplies a configuration value on demand, typed only as Object.
 */
package app.hooks;

public interface ValueProvider {
    Object resolveConfig();
}
