/*
 * Keeps one process-wide copy of the component JavaScript text in memory and mirrors it to
 * filesDir/mComponentJs/jsFile.js. saveJsToFile writes that file and loadJsFromFile reads it back,
 * so the two must agree on that path. readComponentJsInWebViewResource serves the cached text. On
 * a miss it downloads from one of two URLs, picked by the pre-release switch, and falls back to
 * the bundled raw resource if the download fails. updateComponentJsFromPackage pulls
 * renderComponents.js out of a tar package and stores it through the same save path. Only
 * successful saves update the cache, so pre-release downloads and the raw fallback are fetched
 * again on every miss.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.triver.kit.api.network.HttpDownloader;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.triver_render.R;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class ComponentJsCache {
    public static final String       TAG                                   = "ComponentJsCache";

    private static final String      COMPONENT_JS_URL                      = "https://assets.example/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";

    private static final String      PRE_RELEASE_COMPONENT_JS_URL          = "https://dev.assets.example/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";

    /**
     * Null means nothing has been loaded, downloaded or saved yet. The synchronized accessors
     * below guard it with the class lock.
     */
    private static String            mComponentJs                          = null;

    /**
     * The writer thread sets this for as long as its write runs. While it is true, saveJsToFile
     * updates memory only and starts no new write, so the file keeps whichever text that running
     * write captured.
     */
    private static volatile boolean  mSavingData                           = false;

    public synchronized static String getComponentJs() {
        return mComponentJs;
    }

    public synchronized static void setComponentJs(String componentJs) {
        mComponentJs = componentJs;
    }

    public static String getComponentJsUrl() {
        return COMPONENT_JS_URL;
    }

    public static String getPreReleaseComponentJsUrl() {
        return PRE_RELEASE_COMPONENT_JS_URL;
    }

    /**
     * The memory copy is updated first, so readers see the new text even when the file write is
     * skipped or fails. The disk write runs on its own thread, which means this returns before the
     * file exists.
     */
    public static synchronized void saveJsToFile(String jsText) {
        setComponentJs(jsText);
        if (mSavingData) {
            return;
        }
        Runnable saveRunner = new Runnable() {
            @Override
            public void run() {
                mSavingData = true;
                FileWriter fileWriter = null;
                try {
                    Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                    if (context == null) {
                        return;
                    }
                    File filesDir = context.getFilesDir();
                    if (!filesDir.exists()) {
                        RVLogger.e(TAG, filesDir.getAbsolutePath() + "not exists");
                        return;
                    }
                    // The directory and file names here must match the ones in loadJsFromFile, or
                    // saved text will never be found on the next load.
                    File directory = new File(filesDir.getAbsolutePath() + File.separator + "mComponentJs");
                    if (!directory.exists()) {
                        if (!directory.mkdir()) {
                            RVLogger.e(TAG, directory.getAbsolutePath() + "not exists");
                            return;
                        }
                    }
                    File file = new File(directory.getAbsolutePath() + File.separator + "jsFile.js");
                    // The old file is deleted and a fresh one created, so the file holds only this
                    // text and nothing from a longer earlier version. If the delete fails, the
                    // write is abandoned.
                    if (file.exists()) {
                        if (!file.delete()) {
                            RVLogger.e(TAG, "jsFile delete failed");
                            return;
                        }
                    }
                    if (!file.createNewFile()) {
                        RVLogger.e(TAG, "jsFile create failed");
                        return;
                    }
                    if (!file.canWrite()) {
                        RVLogger.e(TAG, "jsFile can not write");
                        return;
                    }
                    fileWriter = new FileWriter(file);
                    fileWriter.write(jsText);
                    fileWriter.flush();
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "save to file : " + e.getMessage());
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "save to file : " + e.getMessage());
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            RVLogger.w(Log.getStackTraceString(e));
                            RVLogger.e(TAG, "save to file release writer failed :  " + e.getMessage());
                        }
                    }
                    // This runs in finally, so every exit path clears the flag, including the
                    // early returns above and the exceptions. Later saves can then write again.
                    mSavingData = false;
                }
            }
        };
        Thread thread = new Thread(saveRunner, "ComponentJsCache-SaveFile");
        thread.start();
    }

    /**
     * Reads on the calling thread. If the context, directory or file is missing or unreadable, it
     * returns and leaves the cache unchanged, so a first run with nothing saved keeps it null.
     */
    public static synchronized void loadJsFromFile() {
        FileReader fileReader = null;
        try {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            if (context == null) {
                return;
            }
            File filesDir = context.getFilesDir();
            if (!filesDir.exists()) {
                RVLogger.e(TAG, filesDir.getAbsolutePath() + "not exists 1");
                return;
            }
            File fileDir = new File(filesDir.getAbsolutePath() + File.separator + "mComponentJs");
            if (!fileDir.exists()) {
                RVLogger.e(TAG, fileDir.getAbsolutePath() + "not exists 1");
                return;
            }
            File file = new File(fileDir.getAbsolutePath() + File.separator + "jsFile.js");
            if (!file.exists()) {
                RVLogger.e(TAG, file.getAbsolutePath() + "not exists 1");
                return;
            }
            if (!file.canRead()) {
                RVLogger.e(TAG, "js File can not read");
                return;
            }
            StringBuilder sb = new StringBuilder();
            fileReader = new FileReader(file);
            char[]buff = new char[4096];
            int n = 0;
            // FileReader.read returns -1 at end of file, which ends the loop. The chunk sizes sum
            // to the file length in chars.
            while ((n = fileReader.read(buff)) > 0) {
                sb.append(buff, 0, n);
            }
            // The cache is set only after the whole file is read. An exception partway through
            // leaves the previous value in place.
            setComponentJs(sb.toString());
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "load from file release reader failed : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Never returns stale-file content by itself; call loadJsFromFile beforehand if the disk copy
     * should count as a hit.
     */
    public static String readComponentJsInWebViewResource() {
        String componentJs = getComponentJs();
        if (componentJs == null) {
            RVLogger.e(TAG, "mComponentJs cache miss!");
            if (TROrangeController.isComponentJsPreRelease()) {
                componentJs = HttpDownloader.download(getPreReleaseComponentJsUrl());
            } else {
                componentJs = HttpDownloader.download(getComponentJsUrl());
            }

            if (componentJs == null) {
                RVLogger.e(TAG, "mComponentJs download failed!");
                componentJs = IOUtils
                    .read(RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources()
                        .openRawResource(R.raw.component));
            } else {
                // Only production downloads are persisted, which also fills the cache through
                // saveJsToFile. Pre-release text is returned without being cached.
                if (!TROrangeController.isComponentJsPreRelease()) {
                    ComponentJsCache.saveJsToFile(componentJs);
                }
            }
        }
        return componentJs;
    }

    /**
     * A null path, or a path that is not a listable directory (listFiles returns null), does
     * nothing. Only the first entry whose name ends in "tar" is parsed.
     */
    public static void updateComponentJsFromPackage(String tarPath) throws IOException {
        if (tarPath == null) {
            return;
        }
        File tarDir = new File(tarPath);
        File[] listFiles = tarDir.listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            if (file.getName().endsWith("tar")) {
                String tarFilePath = file.getAbsolutePath();
                Map<String, Resource> resourceMap = new HashMap<>();
                ParseContext parseContext = new ParseContext();
                parseContext.packagePath = tarFilePath;
                // Loads every entry of the tar into resourceMap keyed by its name, which is how
                // renderComponents.js is looked up next.
                PackageParseUtils.fastReadTarIntoMemory(resourceMap, tarFilePath, parseContext);
                Resource resouce = resourceMap.get("renderComponents.js");
                if (resouce != null) {
                    byte[] content = resouce.getBytes();
                    if (content != null) {
                        // The package bytes are decoded as UTF-8 before they reach the cache and
                        // the file.
                        String jsContent = new String(content, Charset.forName("UTF-8"));
                        ComponentJsCache.saveJsToFile(jsContent);
                    }
                }
                Log.d("ShopPkgPreLoadJob", "resource map size : " + resourceMap.size());
                // Returns after the first matching tar whether or not it contained
                // renderComponents.js, so later tar files in the directory are never examined.
                return;
            }
        }

    }

}
