/*
 * A mutable holder for one pack's state number, read and written directly.
 */
package app.assetpacks;

/**
 * The state of one pack; 4 is installed.
 */
public final class PackInfo {
   public int state;
}
