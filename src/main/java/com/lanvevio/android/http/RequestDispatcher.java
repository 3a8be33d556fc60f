/*
 * Sends a GET or POST in three stages. In test mode the listener gets local test data for the path
 * and nothing is sent. In cache mode the listener gets any stored JSON for the cache key. Then the
 * URL is built and an ApiRequest is queued on Httper's multiRequestQueue. A cache hit does not
 * stop the network request, so a cache-mode listener can get onCacheResponse and then the live
 * reply.
 */
package com.lanvevio.android.http;

import com.android.volley.Request;
import com.lanvevio.android.http.cache.CacheManager;
import com.lanvevio.android.testdata.LocalTestDataManager;

import org.json.JSONObject;

/**
 * 请求分派器
 * 分析请求场景调用不同Volley库Request模块加载
 */

public class RequestDispatcher {

    public static Request sendGet(RequestParams2 params, ResponseListener responseListener) {
        if (tryTestResponse(params, responseListener)) {
            // A null return tells the caller that no request was queued.
            return null;
        }

        // Its result is not checked, so the request below is sent whether or not a cached copy was
        // delivered.
        tryCacheResponse(params, responseListener);

        // Must come before the constructor, which passes params.getUrl() to Volley. buildGetUrl
        // puts the parameters into the query string and returns null when the path is empty.
        params.setUrl(params.buildGetUrl());
        // 0 is Volley's GET method code; sendPost uses 1, which is POST.
        ApiRequest request = new ApiRequest(0, params, responseListener);
        Httper.getInstance12().multiRequestQueue.add(request);
        return request;
    }

    public static Request sendGet(RequestParams2 params, int timeout, ResponseListener responseListener) {
        if (tryTestResponse(params, responseListener)) {
            return null;
        }

        tryCacheResponse(params, responseListener);

        params.setUrl(params.buildGetUrl());
        // The given timeout replaces the 10000 ms default as the initial timeout.
        ApiRequest request = new ApiRequest(0, params, timeout, responseListener);
        Httper.getInstance12().multiRequestQueue.add(request);
        return request;
    }

    public static Request sendPost(RequestParams2 params, ResponseListener responseListener) {
        if (tryTestResponse(params, responseListener)) {
            return null;
        }

        tryCacheResponse(params, responseListener);

        // buildPostUrl puts no parameters in the query; ApiRequest sends them as the form body.
        params.setUrl(params.buildPostUrl());
        ApiRequest request = new ApiRequest(1, params, responseListener);
        Httper.getInstance12().multiRequestQueue.add(request);
        return request;
    }

    private static boolean tryTestResponse(RequestParams2 params, ResponseListener responseListener) {
        if (params != null && responseListener != null && responseListener.isTestMode()) {
            responseListener.onResponse(LocalTestDataManager.loadTestData(params.getPath()));
            return true;
        }

        return false;
    }

    private static boolean tryCacheResponse(RequestParams2 params, ResponseListener responseListener) {
        if (params != null && responseListener != null && responseListener.isCacheMode()) {
            JSONObject cache = CacheManager.Companion.getCache(params.getCacheKey());
            if (cache != null) {
                responseListener.onCacheResponse(cache);
                return true;
            }
        }

        return false;
    }
}
