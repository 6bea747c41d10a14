/*
 * Writes one value per file name as UTF-8 JSON through Gson, at paths from CacheFiles. With no
 * cache directory, the value is dropped.
 */
package app.cache;

import app.util.Logs;

import com.google.gson.Gson;

import io.sentry.u_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/** Keeps values of the SDK's scope as JSON files in the cache's .scope-cache folder. */
public final class ScopeStore {
    private static final String DIRECTORY = ".scope-cache";
    public final u_2 options;

    public ScopeStore(u_2 options) {
        this.options = options;
    }

    public void store(Object value, String fileName) {
        File file = CacheFiles.file(options, DIRECTORY, fileName);
        if (file == null) {
            return;
        }
        // Creates the .scope-cache folder on the first store; the return value is ignored, because
        // an existing folder also gives false.
        file.getParentFile().mkdirs();
        // The writer closes even when writing fails, and an existing file is overwritten.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Gson().toJson(value, writer);
        } catch (IOException error) {
            Logs.error("ScopeStore", "Error persisting " + fileName, error);
        }
    }
}
