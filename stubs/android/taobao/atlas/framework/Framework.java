// Stand-in for the Atlas container framework's Framework: file helpers.
package android.taobao.atlas.framework;

import java.io.File;

public class Framework {
    /** Deletes a folder with its content. */
    public static void deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
