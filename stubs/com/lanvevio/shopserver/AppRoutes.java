// Part of the shop server stand-in (ShopServer): the paths of the app itself: the version check, file uploads, the Taobao binding, the Taobao item lookup and the start's 上新 tab mark.
package com.lanvevio.shopserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static com.lanvevio.shopserver.ShopServer.error;
import static com.lanvevio.shopserver.ShopServer.nz;
import static com.lanvevio.shopserver.ShopServer.ok;

public class AppRoutes {
    /** each server's part (ShopServer.moreRoutes reaches it through of()) */
    private static final Map<ShopServer, AppRoutes> PARTS = Collections.synchronizedMap(new WeakHashMap<>());

    private final ShopServer server;
    /** the latest release of the app (its version name), null while none is published */
    public String version;
    /** whether the latest release must be installed */
    public boolean forced;
    /** what the latest release brings */
    public String notice = "";
    /** the uploaded files: address -> bytes */
    public final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** userId -> the Taobao account (open id) bound to it */
    public final Map<String, String> taobaoOpenIds = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Taobao item id -> the shop's product sold as that item */
    public final Map<String, String> taobaoItems = Collections.synchronizedMap(new LinkedHashMap<>());

    private AppRoutes(ShopServer server) {
        this.server = server;
    }

    /** The server's part of these paths (made on first use). */
    public static AppRoutes of(ShopServer server) {
        return PARTS.computeIfAbsent(server, AppRoutes::new);
    }

    /** The answer to a path of this part, or null for a path it doesn't know. */
    JSONObject route(String path, Map<String, String> p, ShopState.User user) {
        switch (path) {
            case "/version/update/v3":
                return versionUpdate();
            case "/customer/uploadFile/v3":
                // the upload carries the credential as its "usename" field
                return uploadFile(server.state.userOf(p.get("usename")), p);
            case "/customer/queryTaobaoBindInfo":
                return ok().fluentPut("hasBind", taobaoOpenIds.containsKey(nz(p.get("userId"))));
            case "/product/queryGlsCodeByItemId":
                String productId = taobaoItems.get(nz(p.get("itemId")));
                return ok().fluentPut("productId", productId != null && server.state.productOf(productId) != null ? productId : "");
            case "/eventdays/tips":
                // the 上新 tab's mark (asked once a day at start): as many products as the tab's list (为你推荐, every silo's) holds
                return ok().fluentPut("openFind", 1).fluentPut("tipsCount", server.recommended(p, user).size());
            default:
                return null;
        }
    }

    /** The latest release, with where its package is downloaded; no version while none is published. */
    private JSONObject versionUpdate() {
        if (version == null) {
            return ok();
        }
        return ok().fluentPut("version", new JSONObject()
                .fluentPut("versionCode", version)
                .fluentPut("notice", notice)
                .fluentPut("isNeeded", forced ? "1" : "0")
                .fluentPut("updateUrl", "http://" + server.hostAndPort() + "/download/lanvevio-" + version + ".apk"));
    }

    /** The uploaded file is kept under a new address of this server, which the answer gives back. */
    private JSONObject uploadFile(ShopState.User u, Map<String, String> p) {
        String file = p.get("file");
        if (file == null || file.isEmpty()) {
            return error(1, "请选择要上传的文件");
        }
        String name = nz(p.get("file.filename"));
        String type = nz(p.get("file.contentType"));
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : type.startsWith("image/") ? "." + type.substring("image/".length()) : "";
        synchronized (server.state) {
            String url = "http://" + server.hostAndPort() + "/upload/" + (u == null ? "guest" : u.userId) + "/" + server.state.nextId("F") + ext;
            uploads.put(url, file.getBytes(StandardCharsets.ISO_8859_1));
            return ok().fluentPut("savePath", url).fluentPut("allSavePath", url);
        }
    }
}
