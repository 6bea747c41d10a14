/*
 * Builds cache paths as cacheDir/dirName/fileName from the options' getCacheDirPath. When that
 * path is null it gives null, so callers skip the file.
 */
package app.cache;

import io.sentry.u_2;

import java.io.File;

/** Files under the SDK's cache directory, by folder and name; none when no cache directory is set. */
public final class CacheFiles {
    private CacheFiles() {
    }

    public static void delete(u_2 options, String dirName, String fileName) {
        File file = file(options, dirName, fileName);
        if (file != null) {
            // The result of delete is ignored, so a file that is already missing is not an error.
            file.delete();
        }
    }

    static File file(u_2 options, String dirName, String fileName) {
        String cacheDir = options.getCacheDirPath();
        return cacheDir == null ? null : new File(new File(cacheDir, dirName), fileName);
    }
}
