// Stand-in for the Windmill mini-app runtime's WMLFileManager: maps a mini-app's file paths ("tmp/..."
// or "wdfile://...") to files under the runtime's folder and back. The folder is the app's own files folder
// (external if it has one), where the mini-app modules (recorder, player) keep their files.
package com.taobao.windmill.rt.file;

import java.io.File;

public class WMLFileManager {
    private static final String SCHEME = "wdfile://";
    private static final WMLFileManager instance = new WMLFileManager();

    private static File root() {
        try {
            android.app.Application app = (android.app.Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                File dir = app.getExternalFilesDir(null);
                return dir != null ? dir : app.getFilesDir();
            }
        } catch (Exception ignored) {
        }
        return new File(System.getProperty("java.io.tmpdir"), "windmill");
    }

    public static WMLFileManager getInstance() {
        return instance;
    }

    /** The absolute path of a mini-app path under the runtime's folder, or null when it leaves it. */
    public String getAbsolutePath(String apPath) {
        if (apPath == null) {
            return null;
        }
        String relative = apPath.startsWith(SCHEME) ? apPath.substring(SCHEME.length()) : apPath;
        File root = root();
        File file = new File(root, relative);
        try {
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                return null;
            }
        } catch (java.io.IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The mini-app path of a file under the runtime's folder, or null for a file outside it. */
    public String getRelativePath(String absolutePath) {
        if (absolutePath == null) {
            return null;
        }
        String rootPath = root().getAbsolutePath() + File.separator;
        if (!absolutePath.startsWith(rootPath)) {
            return null;
        }
        return SCHEME + absolutePath.substring(rootPath.length());
    }
}
