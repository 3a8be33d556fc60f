/*
 * Stores and retrieves JSON text as files in a json_cache folder under the Android app cache
 * directory, keyed by a caller-supplied name. readJson and writeJson check their arguments, map
 * the name through toCacheFileName, and hand off to readFile and writeFile, which find the folder
 * with getJsonCacheDir. setAppContext must run first; until then reads give an empty string and
 * writes give false.
 */
package com.lanvevio.android.cache;

import android.content.Context;

import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.FileUtil2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalJsonCacheManager {

    /**
     * Shared by all methods; null until setAppContext is called, and readFile and writeFile both
     * check it before touching disk.
     */
    private static Context appContext = null;

    /**
     * Set application context.
     */
    public static void setAppContext(Context context) {
        LocalJsonCacheManager.appContext = context;
    }

    /**
     * Read json file from cache dir by json file's name.
     */
    public static String readJson(String jsonFile) {
        // An empty string stands for every failure: null or empty name, no context, a missing file
        // or a read error, so callers cannot tell a missing entry from an empty one.
        String result = "";
        if (jsonFile != null && !jsonFile.isEmpty()) {
            result = readFile(toCacheFileName(jsonFile));
        }
        return result;
    }

    /**
     * Convert JSON data to JSON file by fileName, save it to cache dir.
     */
    public static boolean writeJson(String jsonData, String fileName) {
        boolean result = false;
        // Only a null jsonData is refused; an empty string still writes a zero-length file.
        if (jsonData != null && fileName != null && !fileName.isEmpty()) {
            result = writeFile(jsonData, toCacheFileName(fileName));
        }
        return result;
    }

    /**
     * Runs FileUtil2.deleteRecursively on the JSON cache directory path.
     */
    public static boolean hasCacheDir() {
        if (appContext == null) {
            Logger.getInstance().error("LocalJsonCacheManager", "LocalJsonCacheManager is not init.");
        }
        File jsonCacheDir = getJsonCacheDir(appContext);
        String jsonCacheDirPath = jsonCacheDir.getPath();
        return FileUtil2.deleteRecursively(jsonCacheDirPath);
    }

    /**
     * Read text file by fileName, from json cache directory.
     */
    private static String readFile(String fileName) {
        if (appContext == null) {
            Logger.getInstance().error("LocalJsonCacheManager", "LocalJsonCacheManager is not init.");
            return "";
        }
        StringBuffer sBuffer = new StringBuffer();
        File jsonCacheDir = getJsonCacheDir(appContext);
        try {
            //Find file in json cache directory.
            File targetFile = new File(jsonCacheDir, fileName);
            InputStream is = new FileInputStream(targetFile);
            BufferedReader b = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String data = "";
            // readLine drops line terminators and lines are appended with nothing between them, so
            // a multi-line file comes back joined into one line.
            while ((data = b.readLine()) != null) {
                sBuffer.append(data);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sBuffer.toString();
    }

    /**
     * Write data to cache file by fileName, from json cache directory.
     */
    private static boolean writeFile(String data, String fileName) {
        if (appContext == null) {
            Logger.getInstance().error("LocalJsonCacheManager", "LocalJsonCacheManager is not init.");
            return false;
        }
        try {
            File jsonCacheDir = getJsonCacheDir(appContext);
            InputStream inputStream = new ByteArrayInputStream(data.getBytes());
            // Without the append flag FileOutputStream truncates an existing file, so writing the
            // same name replaces the previous entry.
            FileOutputStream fileOutputStream = new FileOutputStream(new File(jsonCacheDir, fileName));
            int byteCount = 0;
            byte[] bytes = new byte[1024];
            while ((byteCount = inputStream.read(bytes)) != -1) {
                fileOutputStream.write(bytes, 0, byteCount);
            }
            inputStream.close();
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    //Get json cache directory.
    private static File getJsonCacheDir(Context context) {
        File cacheFile = new File(context.getCacheDir(), "json_cache");
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        return cacheFile;
    }

    //Convert json file name to cache file name, keep unified.
    private static String toCacheFileName(String jsonFile) {
        // Example: "home/feed" becomes "json_filehome/feed", then "json_filehome_feed", then
        // "json_filehome_feed.json"; replacing slashes keeps the file directly inside the
        // json_cache folder.
        String cacheFileName = "json_file" + jsonFile;
        cacheFileName = cacheFileName.replaceAll("/", "_");
        cacheFileName = cacheFileName + ".json";
        return cacheFileName;
    }

}
