package app.view;

/**
 * A memberless interface, usable only as a type marker.
 */
public interface NodeHandle {
}
