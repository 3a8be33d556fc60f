/*
 * WebView client for the shop render. When the parent client gives no response, it serves
 * index.html and index.js from the template package fetched through ZCacheOfficialModuleCenter.
 * Missing templates, and unanswered af-appx.min.js requests, are reported to RVMonitor as
 * page-abnormal errors. Served bodies are built from strings and carry wildcard CORS and no-cache
 * headers.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.cache.ZCacheOfficialModuleCenter;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 主要作用：拦截index.html文件和index.js文件，从离线包中读取使用
 */
public class ShopWVWebViewClient extends WVWebViewClient {

    private static String APPX_PREFIX = "https://appx";

    public ShopWVWebViewClient(Context context, Page page, Render render) {
        super(context, page, render);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The parent client gets the first chance. Only requests it leaves unanswered are matched
        // here, and its responses are returned untouched.
        WebResourceResponse response = super.shouldInterceptRequest(view, request);
        if (response == null) {
            String urlString = request.getUrl().toString();
            if (!TextUtils.isEmpty(urlString)) {
                // Matching uses the last path segment, so only a request for index.html or
                // index.js itself takes this path.
                String lastSegment = request.getUrl().getLastPathSegment();
                if ("index.html".equals(lastSegment)) {
                    return getIndexHtml();
                } else if("index.js".equals(lastSegment)) {
                    return getIndexJs();
                } else if(urlString.contains("af-appx.min.js")) {
                    Map<String, Object> infoMap = new HashMap<String, Object>();
                    infoMap.put("resourceUrl", "af-appx.min.js");
                    RVProxy.get(RVMonitor.class).error(getPage(), "RV_PAGE_ABNORMAL", "-1",
                            "页面资源丢失，页面白屏",
                            new HashMap<String, String>(), infoMap);
                }
            }
        }
        return response;
    }

    private WebResourceResponse getIndexJs() {
        String jsString = getTemplateResource("index.js");
        // An empty template is reported with code -2 but is still passed on. Null yields a null
        // response, so the WebView goes to the network, while an empty string yields an empty
        // body.
        if (TextUtils.isEmpty(jsString)) {
            Map<String, Object> infoMap = new HashMap<String, Object>();
            infoMap.put("resourceUrl", "shop_index.js");
            RVProxy.get(RVMonitor.class).error(getPage(), "RV_PAGE_ABNORMAL", "-2",
                    "页面资源丢失，页面白屏",
                    new HashMap<String, String>(), infoMap);
        }
        return getWebRespByString(jsString, "application/javascript", "utf-8");
    }

    private WebResourceResponse getIndexHtml() {
        String htmlStr = getTemplateResource("index.html");
        if(TextUtils.isEmpty(htmlStr)) {
            Map<String, Object> infoMap = new HashMap<String, Object>();
            infoMap.put("resourceUrl", "shop_index.html");
            RVProxy.get(RVMonitor.class).error(getPage(), "RV_PAGE_ABNORMAL", "-3",
                    "页面资源丢失，页面白屏",
                    new HashMap<String, String>(), infoMap);
        }
        return getWebRespByString(htmlStr, "text/html", "utf-8");
    }

    /**
     * Returns null for a null body, which tells the WebView to load the request itself.
     */
    private WebResourceResponse getWebRespByString(String bodyStr, String type, String encoding) {

        WebResourceResponse resp = null;
        if(bodyStr == null) {
            return resp;
        }
        // The body is encoded with the same charset it declares, so "utf-8" bytes match the
        // "utf-8" label the WebView decodes with.
        resp = new WebResourceResponse(type, encoding, new ByteArrayInputStream(bodyStr.getBytes(Charset.forName(encoding))));
        Map<String, String> respHeaders = new HashMap<>();
        respHeaders.put("Access-Control-Allow-Origin", "*");
        respHeaders.put("Cache-Control", "no-cache");
        resp.setResponseHeaders(respHeaders);
        return resp;
    }

    private String getTemplateResource(String resourceName) {
        return ZCacheOfficialModuleCenter.getTemplatePkgResource(resourceName);
    }

    private String getResourceName(String urlString) {
        String resourceName = null;
        if (urlString != null) {
            String[] sourcePathNodes = urlString.split("/");
            if (sourcePathNodes.length != 0) {
                resourceName = sourcePathNodes[sourcePathNodes.length - 1];
            }
        }
        return resourceName;
    }
}
