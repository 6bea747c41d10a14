package app.view;

/**
 * A marker interface with no members for any type to implement.
 */
public interface Transform {
}
