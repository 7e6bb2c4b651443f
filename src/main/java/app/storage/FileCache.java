/*
 * Persists one serialized Java object per name in a file under the app's files directory, inside a
 * "fast_sp" folder. load reads the object back and save replaces it. Both report failure only
 * through a null or false result and a printed stack trace.
 */
package app.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.channels.FileChannel;

public class FileCache {

    private String path;

    public FileCache(Context context, String name) {
        path = context.getFilesDir().getAbsolutePath() + File.separator + "fast_sp" + File.separator + name;
        try {
            ensureParentDir();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void ensureParentDir() throws IOException {
        File parent = new File(path).getParentFile();
        if (!parent.exists()) parent.mkdirs();
    }

    public Object load() {
        // Null covers a missing file, a read error and a stored class that no longer matches, so
        // callers cannot tell these apart.
        if (!IoUtils.fileExists(path)) return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(path);
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(ois);
            IoUtils.close(fis);
        }
        return null;
    }

    /**
     * Writes to a ".tmp" file beside the cache file and moves it over the old one only once the
     * object is written whole, so a failed save keeps the old contents. Returns whether it saved.
     */
    public boolean save(Object o) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        FileChannel fc = null;
        File tmp = new File(path + ".tmp");
        try {
            // Called again in case the folder was removed after construction.
            ensureParentDir();
            fos = new FileOutputStream(tmp);
            fc = fos.getChannel();
            oos = new ObjectOutputStream(fos);
            // A non-serializable object throws an IOException here, so save returns false and the
            // rename is never reached.
            oos.writeObject(o);
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.close(fc);
            IoUtils.close(oos);
            IoUtils.close(fos);
        }
        return tmp.renameTo(new File(path));
    }

}
