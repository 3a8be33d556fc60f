/*
 * Holds one API call's path and parameter map and turns them into a URL and a cache key. Both URL
 * builders first replace null parameter values with empty strings. They then join a scheme (http
 * when Config.DEBUG is set, https otherwise), a server domain from GlobalSetting, the server
 * method prefix and the path. Only buildGetUrl adds the parameters as an encoded query.
 * getCacheKey hashes the path and parameters with MD5 and leaves out two volatile keys, so repeat
 * calls with the same inputs share a cache entry.
 */
package com.lanvevio.android.http;

import android.text.TextUtils;

import com.lanvevio.android.common.Config;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.entity.GetMD5;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.util.ServerEnvironments;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求参数
 */

public class RequestParams2 {
    private static String TAG = RequestParams2.class.getSimpleName();

    private String url;
    private String path;
    private Map<String, String> params;
    /**
     * Selects the HK server domain instead of the regular one; each builder decides when this flag
     * applies.
     */
    private boolean hkMode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHkMode(boolean hkMode) {
        this.hkMode = hkMode;
    }

    /*
     * @returns request url without query parameters
     */
    public String buildPostUrl() {
        fillNullParams();

        // For POST, hkMode alone decides the host.
        String serverHost = hkMode ? GlobalSetting.getInstance().getHKServerDomain() : GlobalSetting.getInstance().getServerDomain();
        String method = GlobalSetting.getInstance().getServerMethod();

        if (!TextUtils.isEmpty(path)) {
            try {
                List<NameValuePair> qparams = new ArrayList<NameValuePair>();
                // Port -1 leaves the port out of the URL. The URI path is the server method
                // followed by path, and the query is encoded from an empty list.
                URI uri = URIUtils.createURI(Config.DEBUG ? "http" : "https", serverHost, -1, method + path, URLEncodedUtils.format(qparams, "UTF-8"), null);
                Logger.getInstance().debug(TAG, uri.toString());
                return uri.toString();
            } catch (Exception e) {
                Logger.getInstance().warn(TAG, e.toString(), e);
            }
        }

        // Reached when path is empty or the URI cannot be built.
        return null;
    }


    public String buildGetUrl() {
        fillNullParams();

        // The HK domain is used only when hkMode is set and the current server domain equals the
        // default entry of ServerEnvironments.serverHosts. On any other server hkMode is ignored
        // and the current domain is used.
        String serverHost = GlobalSetting.getInstance().getServerDomain().equals(ServerEnvironments.serverHosts[ServerEnvironments.defaultServerIndex]) ? hkMode ? GlobalSetting.getInstance().getHKServerDomain() : GlobalSetting.getInstance().getServerDomain() : GlobalSetting.getInstance().getServerDomain();
        String method = GlobalSetting.getInstance().getServerMethod();

        if (!TextUtils.isEmpty(path)) {
            try {
                List<NameValuePair> qparams = new ArrayList<NameValuePair>();
                if (!TextUtils.isEmpty(path) && params != null) {
                    Set<String> keys = params.keySet();
                    for (String key : keys) {
                        // No value is null here because fillNullParams ran first; e.g. {page:
                        // null} becomes "page=" in the query.
                        qparams.add(new BasicNameValuePair(key, params.get(key)));
                    }
                }
                URI uri = URIUtils.createURI(Config.DEBUG ? "http" : "https", serverHost, -1, method + path, URLEncodedUtils.format(qparams, "UTF-8"), null);
                Logger.getInstance().debug(TAG, uri.toString());
                return uri.toString();
            } catch (Exception e) {
                Logger.getInstance().warn(TAG, e.toString(), e);
            }
        }

        return null;
    }

    public String getCacheKey() {
        StringBuilder sb = new StringBuilder();

        if (path != null) {
            sb.append(path);
        }

        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // timeStamp and summary are skipped, so calls that differ only in those values map
                // to the same key.
                if ("timeStamp".equals(key)) {
                    continue;
                }

                if ("summary".equals(key)) {
                    continue;
                }

                // Key and value are appended with no separator, in the map's iteration order. For
                // example, path "/list" with {page:"2", timeStamp:"123"} hashes "/listpage2".
                sb.append(key);
                sb.append(params.get(key));
            }
        }

        return GetMD5.Md5(sb.toString());
    }

    private void fillNullParams() {
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // Only values are replaced and keys stay. The change is made in the same map
                // object that was passed to setParams.
                if (params.get(key) == null) {
                    params.put(key, "");
                }
            }
        }
    }
}
