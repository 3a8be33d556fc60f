/*
 * Intercepts framework script loads and, once RVTools has run, returns a copy of the script with
 * the tools' raw inject script appended. It returns null when the URL is empty or lacks the
 * framework prefix, when tools have not run, or when the inject script reads as empty. The URL
 * test comes before the run check, so most resources exit early.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.ariver.tools.R;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

/**
 * RVTools resource intercept extension.
 */
@Keep
public class RVToolsResourceInterceptExtension implements ResourceInterceptPoint {

    private static final String LOG_TAG = "RVTools_RVToolsResourceInterceptExtension";

    @Override
    public void onInitialized() {
        // do nothing
    }

    @Override
    public void onFinalized() {
        // do nothing
    }

    @Override
    public Resource intercept(Resource resource) {
        String url = resource.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Only URLs starting with the af-appx.min.js prefix are rewritten.
        if (!url.startsWith("https://appx/af-appx.min.js")) {
            return null;
        }

        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return null;
        }

        RVLogger.d(LOG_TAG, "start inject js");

        String injectCode = RVToolsCommonUtil.readRawFile(R.raw.rvtools_inject_js);

        if (TextUtils.isEmpty(injectCode)) {
            RVLogger.d(LOG_TAG, "inject js is empty");
            return null;
        }

        // append the inject script to the framework js
        String afAppx = new String(resource.getBytes());
        afAppx += injectCode;

        // The new resource keeps the original URL. Its owning package is copied only when the
        // original is an OfflineResource.
        OfflineResource offlineResource = new OfflineResource(resource.getUrl(), afAppx.getBytes());

        if (resource instanceof OfflineResource) {
            offlineResource.setBelongsPackage(((OfflineResource) resource).getBelongsPackage());
        }

        return offlineResource;
    }
}
