/*
 * Traces network requests seen through the perception callbacks, pairing each response with its
 * request by URL alone. The request callback stores a ResourceBean with the start time and the
 * active page's URI. The response callback completes that bean and reports at once, after asking
 * the app's TraceDebugPoint whether to filter the URL.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePercetionExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    private static final String TAG = "AriverTraceDebug:";

    private App mApp;
    private TraceDataReporter mReporter;
    private Map<String, ResourceBean> mRequestMap;


    public ResourcePercetionExtension(App app, TraceDataReporter reporter) {
        this.mApp = app;
        this.mReporter = reporter;
        this.mRequestMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onInitialized() {
        mRequestMap.clear();
    }

    @Override
    public void onFinalized() {

    }

    @Override
 public void onResourceRequest(String url, String method, Map<String, String> headers, long timeStamp) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.url = url;
        resourceBean.type = method;
        resourceBean.startTime = timeStamp;
        // The page is whichever is active when the request starts; with none active the page URI
        // is an empty string.
        Page page = mApp.getActivePage();
        if (page != null) {
            resourceBean.pageUrl = page.getPageURI();
        } else {
            resourceBean.pageUrl = "";
        }
        // Keyed only by URL, so two requests in flight for the same URL share one slot and the
        // later start time wins.
        mRequestMap.put(url, resourceBean);
    }

    @Override
    public void onResourceResponse(String url, int statusCode, String body, Map<String, String> headers, long timeStamp, long size) {
        ResourceBean resourceBean = mRequestMap.get(url);
        // A response with no recorded request, or arriving after onInitialized cleared the map, is
        // logged and not reported.
        if (resourceBean == null) {
            RVLogger.d(TAG, "request may not be fetch.");
            return;
        }
        resourceBean.url = url;
        resourceBean.code = statusCode;
        resourceBean.endTime = timeStamp;
        resourceBean.size = size;
        resourceBean.header = headers;
        sendTrace(resourceBean);
    }

    private void sendTrace(final ResourceBean resourceBean) {
        {
            // The filter point is created anew for each report from the app node; when none
            // exists, every URL is reported.
            TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
            if (traceDebugPoint != null) {
                if (traceDebugPoint.filterWebViewResource(resourceBean.url)) {
                    return;
                }
            }
            //data格式：httpCode,page,url,type,size,header
            JSONObject data = new JSONObject();
            data.put("httpCode", resourceBean.code);
            data.put("page", resourceBean.pageUrl);
            data.put("url", resourceBean.url);
            data.put("type", resourceBean.type);
            data.put("size", resourceBean.size);
            data.put("header", resourceBean.header);
            TraceDataBean dataBean = TraceDataBean.obtain("","N", "NET", resourceBean.startTime, resourceBean.endTime, data.toJSONString());
            // The reporter is used without a null check, so it must be set at construction.
            mReporter.sendTraceData(dataBean);
        }
    }
}
