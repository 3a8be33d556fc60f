/*
 * Bridge action through which the render page reports its resource timing entries. It checks that
 * tools have run, that network mode is on and that the request carries no error flag. It then
 * reads the page URL and the performanceResourceTiming array and removes entries that are not JSON
 * objects or that isAppxResource rejects. What remains is sent as a RESOURCE operation message
 * keyed by the page URL's hash part. Any exception during parsing, filtering or dispatch is caught
 * and logged.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * Resource extension for RVTools.
 */
@Keep
public class RVToolsResourceExtension implements BridgeExtension {

    private static final String LOG_TAG = "RVTools_RVToolsResourceExtension";

    @ActionFilter
    public void rvToolsFetchResource(@BindingNode(Page.class) Page page,
                                     @BindingRequest JSONObject param) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }

        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        if (!toolsManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }

        // The error flag counts only when the key is present and its value is true; a missing key
        // or false continues.
        boolean hasError = param.containsKey("error") && param.getBooleanValue("error");
        if (hasError) {
            RVLogger.d(LOG_TAG, "found error: " + param.toString());
            return;
        }

        try {
            String pageUrl = param.getString("pageUrl");
            // The payload key is whatever UrlUtils.getHash returns for the reported URL, not the
            // full URL.
            pageUrl = UrlUtils.getHash(pageUrl);
            JSONArray resourceArray = param.getJSONArray("performanceResourceTiming");

            RVLogger.d(LOG_TAG, "pageUrl: " + pageUrl + ", render resource count: " + resourceArray.size());

            // Removing through the iterator filters the array in place while walking it, which
            // mutates the array held by the request param.
            Iterator<Object> iterator = resourceArray.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                RVLogger.d(LOG_TAG, "resource item: " + item.toString());
                if (!(item instanceof JSONObject)) {
                    iterator.remove();
                    continue;
                }
                if (isAppxResource((JSONObject) item)) {
                    iterator.remove();
                }
            }

            // If nothing survives filtering, no message is dispatched.
            if (resourceArray.size() <= 0) {
                RVLogger.d(LOG_TAG, "performanceResourceTiming size <= 0");
                return;
            }

            JSONObject payLoad = new JSONObject();
            // The payload has a single entry, mapping the page key to the filtered array.
            payLoad.put(pageUrl, resourceArray);
            OperationRequest request = OperationRequest.obtain(MessageType.RESOURCE, payLoad);
            RVLogger.d(LOG_TAG, "resource request: " + request.toJSONString());
            toolsManager.dispatchOperationMessage(request);
        } catch (Throwable t) {
            RVLogger.e(LOG_TAG, t);
        }
    }

    /**
     * Returns true for entries to drop: an empty URL, any URL with the af-appx prefix, or a URL
     * whose host starts with the current app id and that ends in index.html, index.js or
     * favicon.ico. For example, an app-hosted URL ending in index.js is dropped, while one ending
     * in app.css on the same host is kept.
     */
    private boolean isAppxResource(JSONObject resourceItem) {
        String url = resourceItem.getString("url");
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.startsWith("https://appx/af-appx")) {
            return true;
        }
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        String appId = toolsManager.getCurrentAppId();
        String host = RVToolsCommonUtil.getHost(url);
        return host.startsWith(appId)
            && (url.endsWith("index.html") || url.endsWith("index.js") || url.endsWith("favicon.ico"));

    }

    @Override
    public void onInitialized() {
        // do nothing
    }

    @Override
    public void onFinalized() {
        // do nothing
    }

    @Override
    public Permission permit() {
        return null;
    }
}
