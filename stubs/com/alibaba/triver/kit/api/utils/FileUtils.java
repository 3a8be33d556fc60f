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

    /** The script that gives the worker the client's extend config (CLIENT_EXTEND_CONFIG) from the config group "client_extend_config". */
    public static String getClientExtendConfig() {
        com.alibaba.triver.kit.api.proxy.IConfigProxy configProxy =
                com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.triver.kit.api.proxy.IConfigProxy.class);
        java.util.Map<String, String> config = configProxy == null ? null : configProxy.getConfigsByGroup("client_extend_config");
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        if (config != null) {
            json.putAll(config);
        }
        return "var CLIENT_EXTEND_CONFIG = " + json.toJSONString() + ";";
    }
}
