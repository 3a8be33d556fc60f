/*
 * Maps package URLs to local storage paths and parses cache details from app and plugin models.
 * Each package URL becomes a file name from CommonUtils.MD5. App packages go under a triver folder
 * in the app's files directory, and plugin packages go in its plugin subfolder; the folder getters
 * create these folders when they are missing. deleteApp removes a stored app recursively. The
 * parse methods take the first cacheInfo entry from a model's extend info.
 */
package com.alibaba.triver.utils;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ResUtils {
    public static final String TAG = "TriverRes";
    private static final String DIR = "triver";

    /**
     * Takes the application context from RVEnvironmentService, so callers need no context. Only
     * the folder is created; the package file itself is not.
     */
    public static String getPathByPackageUrl(@NonNull String packageUrl) {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        Application context = environmentService.getApplicationContext();
        return new File(getDir(context), packageUrl2FileName(packageUrl)).getAbsolutePath();
    }

    public static String getPluginPathByPackUrl(String packageUrl) {
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        Application context = environmentService.getApplicationContext();
        return new File(getPluginDir(context), packageUrl2FileName(packageUrl)).getAbsolutePath();
    }

    public static String getDir(Context context) {
        File file = new File(context.getFilesDir() + File.separator + DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getPluginDir(Context context) {
        File file = new File(context.getFilesDir() + File.separator + DIR + File.separator + "plugin");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String packageUrl2FileName(@NonNull String packageUrl) {
        return CommonUtils.MD5(packageUrl);
    }

    /**
     * 删除一个已经下载的app
     */
    public static void deleteApp(Context context, String packageUrl) {
        // Only the app folder is searched, so packages stored through getPluginPathByPackUrl are
        // not removed here.
        String fileName = ResUtils.packageUrl2FileName(packageUrl);
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(ResUtils.getDir(context),fileName);
            if (file.exists()) {
                deleteFile(file);
            }
        }
    }

    /**
     * 删除一个文件或者文件夹
     */
    public static void deleteFile(File file) {
        // Children are removed first because a directory can be deleted only once it is empty.
        // Delete results are not checked.
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }else {
            file.delete();
        }
    }

    /**
     * Pairs a package URL key from cacheInfo with its config object.
     */
    public static class PackPluginData {
        public String name;
        public JSONObject config;
    }

    public static HashMap<String, JSONObject> parsePackData(AppModel appModel) {
        JSONObject extendInfos = appModel.getExtendInfos();
        HashMap<String, JSONObject> hashMap = new HashMap<>();
        if (extendInfos != null) {
            JSONObject packageInfo = extendInfos.getJSONObject("cacheInfo");
            if (packageInfo != null && packageInfo.keySet().size() != 0) {
                // Only the first key the key set yields is kept, so the map holds at most one
                // entry.
                String pkgUrl = packageInfo.keySet().iterator().next();
                hashMap.put(pkgUrl, packageInfo.getJSONObject(pkgUrl));
            }
        }
        return hashMap;
    }

    /**
     * 返回pack插件包的信息
     */
    public static HashMap<String, JSONObject> parsePackPluginData(List<PluginModel> pluginModels) {
        HashMap<String, JSONObject> hashMap = new HashMap<>();
        for (int i = 0; i < pluginModels.size(); i++) {
            PackPluginData data = parseSinglePackPluginData(pluginModels.get(i));
            if (data != null) {
                hashMap.put(data.name, data.config);
            }
        }
        return hashMap;
    }

    /**
     * Returns null when extend info or cacheInfo is missing or empty. Otherwise it takes only the
     * first key, as parsePackData does.
     */
    public static PackPluginData parseSinglePackPluginData(PluginModel pluginModel) {
        JSONObject extendInfos = pluginModel.getExtendInfo();
        if (extendInfos != null) {
            JSONObject packageInfo = extendInfos.getJSONObject("cacheInfo");
            if (packageInfo != null && packageInfo.keySet().size() != 0) {
                PackPluginData pluginData = new PackPluginData();
                pluginData.name = packageInfo.keySet().iterator().next();
                pluginData.config = packageInfo.getJSONObject(pluginData.name);
                return pluginData;
            }
        }
        return null;
    }
}
