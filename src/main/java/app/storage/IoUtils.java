package app.storage;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers for FileCache.
 */
class IoUtils {

    static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Closes quietly; null is ignored. */
    static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
