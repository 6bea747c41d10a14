/*
 * Contract for loading one named native library and returning a boolean result.
 */
package app.nativeload;

public interface LibraryLoaderDelegate {
    boolean loadLibrary(String libName);
}
