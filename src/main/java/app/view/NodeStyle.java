package app.view;

/**
 * An empty interface; implementing it adds no methods to fill.
 */
public interface NodeStyle {
}
