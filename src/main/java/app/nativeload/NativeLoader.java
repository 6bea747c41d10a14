package app.nativeload;

public final class NativeLoader {

    /** Must hold class lock when accessing. */
    public static LibraryLoaderDelegate delegate;

    /**
     * Installs the delegate used to load native libraries. A delegate that is already
     * installed is kept.
     */
    public static void init(LibraryLoaderDelegate newDelegate) {
        // The check and the assignment share one lock, so two concurrent callers cannot both
        // install a delegate; passing null leaves the loader uninitialized.
        synchronized (NativeLoader.class) {
            boolean initialized = delegate != null;
            if (!initialized) {
                if (delegate != null) {
                    throw new IllegalStateException("Cannot re-initialize NativeLoader.");
                }
                delegate = newDelegate;
            }
        }
    }

    /** Loads a native library through the installed delegate. */
    public static void loadLibrary(String libName) {
        // The delegate is read under the lock but called outside it, so a slow load does not hold
        // up init or other loads.
        LibraryLoaderDelegate current;
        synchronized (NativeLoader.class) {
            current = delegate;
            if (current == null) {
                throw new IllegalStateException("NativeLoader has not been initialized.  "
                        + "To use standard native library loading, call "
                        + "NativeLoader.init(new SystemDelegate()).");
            }
        }
        current.loadLibrary(libName);
    }
}
