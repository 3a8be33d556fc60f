/*
 * Holds one process-wide Context and uses its cache directory to locate a native library file.
 * initContext must run before getLocalLibRealPath. Without a context, findSoPath yields an empty
 * path and the public method returns null.
 */
package com.taobao.windmill.basic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class BasicGlobalHolder {

    private static final String TAG = "BasicGlobalHolder";

    private static volatile Context sContext;

    public static void initContext(Context context) {
        // Only the first non-null context is kept, and later calls leave the stored one unchanged.
        if (sContext == null) {
            sContext = context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 获取jsc的路径
     *
     * @return jsc路径
     */
    public static String getLocalLibRealPath(String libName) {
        try {
            System.getProperty("java.library.path");

            // Any exception thrown during the lookup is caught below, so callers see either a
            // non-empty path or null. An empty result from findSoPath also becomes null.
            String jscSO = findSoPath(libName);
            if (!TextUtils.isEmpty(jscSO)) {
                return jscSO;
            }
            Log.e(TAG, "findLibJscRealPath " + jscSO);
        } catch (Exception e) {
            Log.e(TAG, "getLibJScRealPath exception:", e);
        }
        return null;
    }


    private static String getCacheDir() {
        Context appContext = getContext();
        if (appContext != null) {
            File f = appContext.getCacheDir();
            return f.getPath();
        }
        return null;
    }

    private static String findSoPath(String libName) {
        String soName = "lib" + libName + ".so";
        String cacheDirPath = getCacheDir();
        String soPath = null;
        if (TextUtils.isEmpty(cacheDirPath)) {
            Log.e(TAG, "Cache dir is null!");
            soPath = "";
        } else {
            // indexOf greater than 0 skips a path that begins with /cache. replace rewrites every
            // occurrence of /cache, and for libName jsc the file looked for is libjsc.so in that
            // directory.
            if (cacheDirPath.indexOf("/cache") > 0) {
                // data/data/package_name/cache  ==> data/data/package_name/lib
                String libPath = cacheDirPath.replace("/cache", "/lib");

                File file = new File(libPath, soName);
                soPath = file.getAbsolutePath();
            }
            Log.e(TAG, "soPath is " + soPath);
            File soFile = new File(soPath);

            // A computed path that does not exist on disk is reported as null rather than as the
            // path.
            if (soFile.exists()) {
                Log.e(TAG, libName + " use lib so");
            } else {
                Log.e(TAG, "Can't find so " + libName);
                soPath = null;
            }
        }
        return soPath;
    }
}
