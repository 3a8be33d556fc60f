/*
 * Keeps an in-memory copy of the shop template and plugin packages named in the remote preload
 * list. Each listed package is refreshed through the ZCache proxy, then the first tar file in its
 * local folder is read into a path-to-Resource map and its version is read from Manifest.xml.
 * Parsed maps are stored under "template" for the template package and under the plugin id for
 * plugins, and the public getters serve UTF-8 text and versions from these static maps. Updates
 * hold the class lock, but reads go to the concurrent maps without it, so a reader may see one
 * package already refreshed and another not yet.
 */
package com.alibaba.triver.kit.api.cache;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZCacheOfficialModuleCenter {

    /**
     * The outer key is "template" or a plugin id, and the inner key is the resource path inside
     * that package's tar.
     */
    private static Map<String, Map<String,Resource>> officialResourceMap = new ConcurrentHashMap<String, Map<String,Resource>>();
    /**
     * This is the preload list last applied, and updateResourceFromOrange compares against it to
     * skip a refresh when the configuration is unchanged.
     */
    private static JSONArray lastOrangeConfig = null;
    /**
     * The template entry and plugin entries of the last applied list are recorded together with
     * lastOrangeConfig.
     */
    private static JSONObject templateConfig = null;
    private static JSONArray pluginConfigArray = null;
    /**
     * It is rewritten on every template refresh, and becomes null when no version element is
     * found.
     */
    private static String templateVersion = null;
    /**
     * Maps plugin id to version; entries are only added or overwritten, never cleared, so a plugin
     * whose manifest later lacks a version keeps its old value.
     */
    private static Map<String, String> pluginVersionMap = new ConcurrentHashMap<String, String>();

    /**
     * Refreshes only when the fetched list is non-null and differs, by JSONArray equality, from
     * the last applied one; a null list changes nothing.
     */
    public static synchronized void updateResourceFromOrange() {
        JSONArray shopPkgPreloadList = TROrangeController.getShopPkgPreloadList();
        if (shopPkgPreloadList != null
                && !shopPkgPreloadList.equals(lastOrangeConfig)) {
            updateResourceFromOrangeInner(shopPkgPreloadList);
        }
    }

    /**
     * Refreshes a non-null list even when it equals the last applied one, first asking the proxy
     * to remove the remote ZCache entry of the template and of each plugin package by name, then
     * running the same update as the normal path.
     */
    public static synchronized void forceUpdateResourceFromOrange() {
        JSONArray shopPkgPreloadList = TROrangeController.getShopPkgPreloadList();
        if (shopPkgPreloadList != null) {
            JSONObject templatePkgInfo = getTemplatePkgInfo(shopPkgPreloadList);
            JSONArray pluginPkgArray = getPluginPkgArray(shopPkgPreloadList);
            // template pkg
            if (templatePkgInfo != null) {
                String pkgName = templatePkgInfo.getString("name");
                RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(pkgName);
            }
            if (pluginPkgArray != null) {
                for (Object pluginInfo : pluginPkgArray) {
                    if (pluginInfo instanceof JSONObject) {
                        String pkgName = ((JSONObject) pluginInfo).getString("name");
                        RVProxy.get(IZCacheProxy.class).removeAZCacheRemote(pkgName);
                    }
                }
            }
            updateResourceFromOrangeInner(shopPkgPreloadList);
        }
    }


    /**
     * The template is handled before the plugins, and each package is updated through the proxy
     * before its folder path is fetched and parsed, since parsing reads files from that folder.
     * The last-applied fields are written only after every package has been processed.
     */
    private synchronized static void updateResourceFromOrangeInner(JSONArray shopPkgPreloadList) {
        if (shopPkgPreloadList != null) {
            JSONObject templatePkgInfo = getTemplatePkgInfo(shopPkgPreloadList);
            JSONArray pluginPkgArray = getPluginPkgArray(shopPkgPreloadList);

            // template pkg
            if (templatePkgInfo != null) {
                String pkgName = templatePkgInfo.getString("name");
                String pkgVersion = templatePkgInfo.getString("version");
                RVProxy.get(IZCacheProxy.class).updatePackRemote(pkgName, null, 6);
                String templateFilePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(pkgName, null);
                parsePkgResource("template", templateFilePath);
                parseTemplateVersion(templateFilePath);
            }
            //plugin pkgs
            if (pluginPkgArray != null) {
                for (Object pluginInfo : pluginPkgArray) {
                    if (pluginInfo instanceof JSONObject) {
                        String pkgName = ((JSONObject) pluginInfo).getString("name");
                        String pkgVersion = ((JSONObject) pluginInfo).getString("version");
                        RVProxy.get(IZCacheProxy.class).updatePackRemote(pkgName, null, 6);
                        String templateFilePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(pkgName, null);
                        // A plugin name with fewer than three underscore-separated parts yields no
                        // id, so its package is still updated but no resources or version are
                        // stored for it.
                        String pluginId = getPluginId(pkgName);
                        if (pluginId != null) {
                            parsePkgResource(pluginId, templateFilePath);
                            parsePluginVersion(pluginId, templateFilePath);
                        }
                    }
                }
            }
            lastOrangeConfig = shopPkgPreloadList;
            templateConfig = templatePkgInfo;
            pluginConfigArray = pluginPkgArray;
        }
    }

    /**
     * This returns the live concurrent map itself, so callers see later updates and any change
     * they make affects later lookups.
     */
    public static Map<String, String> getPluginVersionMap() {
        return pluginVersionMap;
    }

    private static void parsePluginVersion(String pluginId, String path) {
        String versionString = parseVersionInManifestXml(path);
        if (versionString != null) {
            pluginVersionMap.put(pluginId, versionString);
        }
    }

    /**
     * Looks only at files directly inside the folder, picks the one named exactly Manifest.xml,
     * and returns the text of the first version element anywhere in it. It returns null for an
     * empty path, an unlistable folder, no manifest, no version element or a parse failure.
     */
    private static String parseVersionInManifestXml(String path) {
        String versionString = null;
        if (!TextUtils.isEmpty(path)) {
            File folder = new File(path);
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if ("Manifest.xml".equals(file.getName())) {
                        try {
                            // 创建一个DocumentBuilderFactory的对象
                            DocumentBuilderFactory
                                    factory = DocumentBuilderFactory.newInstance();
                            // reject DOCTYPE / external entities where the parser supports it
                            try {
                                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            } catch (ParserConfigurationException ignored) {
                            }
                            factory.setExpandEntityReferences(false);
                            // 创建一个DocumentBuilder的对象
                            DocumentBuilder
                                    db = factory.newDocumentBuilder();
                            Document document = db.parse(file);
                            NodeList elementsByTagName = document.getElementsByTagName("version");
                            if (elementsByTagName != null && elementsByTagName.getLength() >= 1) {
                                Node versionNode = elementsByTagName.item(0);
                                if (versionNode != null) {
                                    versionString = versionNode.getTextContent();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed, and no other Manifest.xml can
                            // follow in the same folder, so the result stays null.
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        return versionString;
    }

    /**
     * Unlike plugin versions, the template version is overwritten even with null when the manifest
     * yields none.
     */
    private static void parseTemplateVersion(String path) {
        templateVersion = parseVersionInManifestXml(path);
    }

    /**
     * Uses only the first listed file whose name ends with the plain suffix "tar", for example
     * app.tar, and stops after it whatever the outcome.
     */
    private static void parsePkgResource(String type, String pkgRootPath) {
        if (pkgRootPath != null) {
            File folder = new File(pkgRootPath);
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith("tar")) {
                        String targetPkgPath = file.getAbsolutePath();
                        ParseContext parseContext = new ParseContext();
                        parseContext.packagePath = targetPkgPath;
                        Map<String, Resource> officialResMap = new HashMap<>();
                        try {
                            // An IOException is only printed, and the size check below then
                            // decides whether anything is stored.
                            PackageParseUtils.fastReadTarIntoMemory(officialResMap, targetPkgPath, parseContext);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // An empty result neither replaces nor removes the map already stored
                        // under this key.
                        if (officialResMap.size() > 0) {
                            officialResourceMap.put(type, officialResMap);
                        }
                        Log.d("ZCacheOfficialCenter", "resource map size : " + officialResMap.size());
                        break;

                    }
                }
            }
        }
    }

    public static String getTemplateVersion() {
        return templateVersion;
    }

    /**
     * Returns null for a plugin id that was never parsed or whose manifest never had a version.
     */
    public static String getPluginVersion(String pluginId) {
        return pluginVersionMap.get(pluginId);
    }

    /**
     * The resource path is looked up exactly as given, with no normalization.
     */
    public static String getPluginResource(String pluginId, String resourcePath) {
        return getStringResourceFromResourceMapByType(pluginId, resourcePath);
    }

    public static String getTemplatePkgResource(String resourcePath) {
        return getStringResourceFromResourceMapByType("template", resourcePath);
    }

    /**
     * Returns the bytes decoded as UTF-8, or null when the key has no map, the path is absent, the
     * bytes are null or reading them throws.
     */
    private static String getStringResourceFromResourceMapByType(String type, String resourcePath) {
        Map<String, Resource> officialResMap = officialResourceMap.get(type);
        if (officialResMap == null) {
            return null;
        } else {
            Resource resource = officialResMap.get(resourcePath);
            if (resource != null) {
                try {
                    byte[] bytes = resource.getBytes();
                    if (bytes != null) {
                        return new String(bytes, Charset.forName("UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Takes the third segment after splitting on underscores: "plugin_shop_1001" gives "1001", and
     * so does "plugin_x_1001_v2". "plugin_shop_" splits into only two parts because trailing empty
     * strings are dropped, so it gives null.
     */
    public static String getPluginId(String pkgName) {
        String pluginId = null;
        if (pkgName != null) {
            String[] stringArr = pkgName.split("_");
            if (stringArr.length >= 3) {
                pluginId = stringArr[2];
            }
        }
        return pluginId;
    }

    /**
     * Returns null only for a null list. Otherwise it returns a new, possibly empty array of every
     * JSONObject entry whose name starts with "plugin", keeping list order and skipping non-object
     * entries.
     */
    public static JSONArray getPluginPkgArray(JSONArray shopPkgPreloadList) {
        JSONArray pluginPkgArray = new JSONArray();
        if (shopPkgPreloadList == null) {
            pluginPkgArray = null;
        } else {
            for (Object pkgInfo : shopPkgPreloadList) {
                if (pkgInfo instanceof JSONObject) {
                    String pkgName = ((JSONObject) pkgInfo).getString("name");
                    if (isPluginPkg(pkgName)) {
                        pluginPkgArray.add(pkgInfo);
                    }
                }
            }
        }
        return pluginPkgArray;
    }

    /**
     * Returns the first JSONObject entry whose name starts with "template". Later template entries
     * are ignored, and a null list or no match gives null.
     */
    public static JSONObject getTemplatePkgInfo(JSONArray shopPkgPreloadList) {
        if (shopPkgPreloadList != null) {
            for (Object pkgInfo : shopPkgPreloadList) {
                if (pkgInfo instanceof JSONObject) {
                    String pkgName = ((JSONObject) pkgInfo).getString("name");
                    if (isTemplatePkg(pkgName)) {
                        return (JSONObject) pkgInfo;
                    }
                }
            }
        }
        return null;
    }


    /**
     * This is a case-sensitive prefix test, so "Plugin_a_b" is not a plugin package while
     * "pluginX" is.
     */
    public static boolean isPluginPkg(String pkgName) {
        if (pkgName == null) {
            return false;
        }
        return pkgName.startsWith("plugin");

    }

    /**
     * No name can start with both prefixes, so an entry counts as template or plugin but never
     * both, and names with neither prefix are ignored by the update.
     */
    public static boolean isTemplatePkg(String pkgName) {
        if (pkgName == null) {
            return false;
        }
        return pkgName.startsWith("template");
    }
}
