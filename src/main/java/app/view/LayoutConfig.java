/*
 * An interface declaring nothing; implementers take on no methods.
 */
package app.view;

public interface LayoutConfig {
}
