/*
 * An empty interface with no members; any type may implement it.
 */
package app.view;

public interface Bounds {
}
