// Stand-in for the Triver kit's FileUtils: a local file's path handed to a mini-app as an "apUrl"
// (https://resource/<id>.<type>) and back.
package com.alibaba.triver.kit.api.utils;

import java.util.HashMap;
import java.util.Map;

public class FileUtils {
    private static final String PREFIX = "https://resource/";
    private static final Map<String, String> paths = new HashMap<>();

    public static synchronized String filePathToApUrl(String filePath, String type) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        String id = Integer.toHexString(filePath.hashCode());
        paths.put(id, filePath);
        return PREFIX + id + "." + type;
    }

    public static synchronized String apUrlToFilePath(String apUrl) {
        if (apUrl == null || !apUrl.startsWith(PREFIX)) {
            return apUrl;
        }
        String name = apUrl.substring(PREFIX.length());
        int dot = name.lastIndexOf('.');
        return paths.get(dot < 0 ? name : name.substring(0, dot));
    }
}
