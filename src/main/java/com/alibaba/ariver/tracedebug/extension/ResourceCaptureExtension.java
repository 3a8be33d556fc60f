/*
 * Records timing for resources a page loads and sends one network trace per resource. It sends
 * once both the response and the load finish are known, or at once on an HTTP error. The request
 * callback stores a ResourceBean in a concurrent map keyed by page URI and URL. The response and
 * finish callbacks fill that bean in. They may arrive in either order, so each checks the flags
 * the other sets before sendTrace reports.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCaptureExtension implements ResourceFinishLoadPoint, ResourceInterceptRequestPoint, ResourceReceivedResponsePoint {

    private static final String TAG = "AriverTraceDebug:" + ResourceCaptureExtension.class.getSimpleName();

    private App mApp;
    private TraceDataReporter mReporter;
    /**
     * Nothing here removes an entry, so a later request for the same key replaces the earlier
     * bean; the map is emptied on initialization.
     */
    private Map<String, ResourceBean> mRequestMap;
    /**
     * Created once in the constructor against the app node; when null, no URL filtering happens.
     */
    private TraceDebugPoint mTraceDebugPoint;

    public ResourceCaptureExtension(App app, TraceDataReporter reporter) {
        this.mApp = app;
        this.mReporter = reporter;
        this.mRequestMap = new ConcurrentHashMap<>();
        mTraceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
    }

    @Override
    public void onInitialized() {
        mRequestMap.clear();
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void shouldInterceptRequest(Page page, String url, String method, Map<String, String> headers, long timestamp) {
        if (mReporter == null || mRequestMap == null || page == null) {
            return;
        }
        RVLogger.d(TAG, "shouldInterceptRequest: " + "page: " + page + ", url: " + url + ", method: " + method + ", headers: " + headers + ", timeStamp: " + timestamp + ", ");
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.url = url;
        resourceBean.startTime = timestamp;
        resourceBean.pageUrl = page.getPageURI();
        // For page index.html and url a.png the key is index.html|a.png; a repeated request for
        // that pair overwrites the earlier start time.
        String key = resourceBean.pageUrl + "|" + resourceBean.url;
        mRequestMap.put(key, resourceBean);
    }


    @Override
    public void onResourceResponse(Page page, String url, int statusCode, Map<String, String> headers, long timeStamp) {
        if (mReporter == null || mRequestMap == null || page == null) {
            return;
        }
        RVLogger.d(TAG, "onResourceResponse: " + "page: " + page + ", url: " + url + ", statusCode: " + statusCode + ", headers: " + headers + ", timeStamp: " + timeStamp);
        // The key must be built exactly as in shouldInterceptRequest, or the lookup misses and the
        // response is dropped without a trace.
        String key = page.getPageURI() + "|" + url;
        ResourceBean resourceBean = mRequestMap.get(key);
        if (resourceBean != null) {
            resourceBean.code = statusCode;
            resourceBean.header = headers;
            resourceBean.type = headers != null ? headers.get("mimetype") : null;
            resourceBean.responseFlag = true;
            // Codes above 400 are reported right away with size 0 and the response time as end
            // time, without waiting for the finish callback. A 404 goes here, while 400 itself
            // takes the else branch.
            if (resourceBean.code > 400) {
                resourceBean.endTime = timeStamp;
                resourceBean.size = 0;
                sendTrace(resourceBean);
            } else {
                // For codes up to 400 this sends only if onResourceFinishLoad already ran, since
                // responseFlag was just set.
                if (resourceBean.responseFlag && resourceBean.finishFlag) {
                    sendTrace(resourceBean);
                }
            }
        }
    }

    @Override
    public void onResourceFinishLoad(Page page, String url, long size, long timeStamp) {
        if (mReporter == null || mRequestMap == null || page == null) {
            return;
        }
        RVLogger.d(TAG, "onResourceFinishLoad: " + "page: " + page + ", url: " + url + ", size: " + size + ", timeStamp: " + timeStamp);
        String key = page.getPageURI() + "|" + url;
        ResourceBean resourceBean = mRequestMap.get(key);
        if (resourceBean != null) {
            // Size and end time come from the finish event, so a successful trace spans from the
            // request timestamp to load completion.
            resourceBean.size = size;
            resourceBean.endTime = timeStamp;
            resourceBean.finishFlag = true;
            // This sends only if the response was already recorded with a code not above 400.
            // Otherwise onResourceResponse sends once it arrives, or has already sent.
            if (resourceBean.responseFlag && resourceBean.finishFlag && resourceBean.code <= 400) {
                sendTrace(resourceBean);
            }
        }
    }

    /**
     * Drops the record when the TraceDebugPoint filters its URL. Otherwise it builds a trace bean
     * of category N and type NET spanning startTime to endTime.
     */
    private void sendTrace(final ResourceBean resourceBean) {
        {
            if (mTraceDebugPoint != null) {
                if (mTraceDebugPoint.filterWebViewResource(resourceBean.url)) {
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
            RVLogger.d(TAG, "sendTrace: " + data.toJSONString());
            if (mReporter != null) {
                mReporter.sendTraceData(dataBean);
            }
        }
    }
}
