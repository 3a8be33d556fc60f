/*
 * Answers prefetch requests for HTTP data and keeps a small in-memory store of successful
 * responses. getPrefetchData asks TSchedule when the URL is in the page app's preload config,
 * falling back to the store on a TSchedule error; other URLs go straight to the store.
 * saveHttpRequestCache fills the store with status-200 responses keyed by the request's option
 * data, whose equals and hashCode decide hits. convertNetworkResponseToRVHttpResponse turns a
 * stored entry back into a readable response. The manager is a lazy singleton, and the store is
 * static and shared by every caller.
 */
package com.alibaba.triver.prefetch.http;

import android.support.v4.util.LruCache;

import anetwork.channel.aidl.NetworkResponse;

import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tschedule.TScheduleHttpCallback;

import java.io.ByteArrayInputStream;

public class HttpPrefetchManager implements IPrefetchManager {

    /**
     * Volatile so that a thread seeing a non-null instance outside the lock also sees it fully
     * built; the double check in getInstance relies on this, and the second check under the lock
     * stops two racing threads from each creating one.
     */
    private static volatile HttpPrefetchManager mInstance;

    public static String TAG = "HttpPrefetchManager";

    private HttpPrefetchManager() {
    }

    public static HttpPrefetchManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpPrefetchManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpPrefetchManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void doPrefetch(IPrefetchOption option, IPrefetchListener listener) {

    }

    @Override
    public void getPrefetchData(final IPrefetchOption option, final IPrefetchListener listener) {
        try {
            // Options of any other type get onGetDataFail, and so does any Throwable caught below.
            if (option instanceof HttpPrefetchOption) {
                final String url = ((HttpPrefetchOption.HttpPrefetchOptionData) option.getPrefetchKey()).getUrl();
                // 如果是在预取名单里的 http 请求，就去 TSchedule 里取数据
                boolean isInPreloadUrl = false;
                // With no page there is no app to read preload config from, so the URL counts as
                // not preloaded and only the memory store is asked.
                if (((HttpPrefetchOption) option).getPage() != null) {
                    isInPreloadUrl = TRiverUtils.isUrlInPreloadConfig(((HttpPrefetchOption) option).getPage().getApp(), url);
                }
                if (isInPreloadUrl) {
                    RVLogger.d(TAG, "this url is preload url , will get data from TSchedule , url is : " + url);
                    TSchedule.fetchHttpData(url,
                        new TScheduleHttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // The listener gets TSchedule's object as is, not an
                                // RVHttpResponse; a null object is reported as a failure.
                                if (data != null && listener != null) {
                                    RVLogger.e(TAG, "this url is preload url , will get data from TSchedule success , url is : " + url);
                                    listener.onGetDataSuccess(data);
                                } else {
                                    if (listener != null) {
                                        listener.onGetDataFail();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                // A TSchedule error is not passed on; the memory store gets a
                                // second chance to answer.
                                readCacheAndCallBack((HttpPrefetchOption) option, listener);
                            }
                        });
                } else {
                    RVLogger.d(TAG, "this url is not preload url , will get data from default http cache , url is : " + url);
                    readCacheAndCallBack((HttpPrefetchOption) option, listener);
                }
            } else {
                if (listener != null) {
                    listener.onGetDataFail();
                }
            }
        } catch (Throwable throwable) {
            if (listener != null) {
                listener.onGetDataFail();
            }
        }
    }

    /**
     * Expects a non-null rvHttpResponse; only status 200 with a body stream is stored.
     */
    public void saveHttpRequestCache(HttpPrefetchOption.HttpPrefetchOptionData prefetchOptionData, RVHttpResponse rvHttpResponse) {
        int statusCode = rvHttpResponse.getStatusCode();
        if (rvHttpResponse.getResStream() != null && statusCode == 200) {
            NetworkResponse networkResponse = new NetworkResponse();
            networkResponse.setConnHeadFields(rvHttpResponse.getHeaders());
            networkResponse.setStatusCode(rvHttpResponse.getStatusCode());
            // Reading the body drains the original stream, so the next line gives the caller a
            // fresh stream over the same bytes; without it the caller would read an empty body.
            networkResponse.setBytedata(IOUtils.readToByte(rvHttpResponse.getResStream()));
            rvHttpResponse.setResStream(new ByteArrayInputStream(networkResponse.getBytedata()));
            HttpRequestMemCache.saveCache(prefetchOptionData, networkResponse);
            RVLogger.d(TAG, "http request save cache : " + prefetchOptionData.toString());
        }
    }

    /**
     * A null input yields an empty response and null bytes leave the stream unset; each call wraps
     * the bytes in a new stream, so one cached entry can be served any number of times.
     */
    public static RVHttpResponse convertNetworkResponseToRVHttpResponse(NetworkResponse networkResponse) {
        RVHttpResponse rvHttpResponse = new RVHttpResponse();
        if (networkResponse != null) {
            rvHttpResponse.setHeaders(networkResponse.getConnHeadFields());
            rvHttpResponse.setStatusCode(networkResponse.getStatusCode());
            if (networkResponse.getBytedata() != null) {
                rvHttpResponse.setResStream(
                    new ByteArrayInputStream(networkResponse.getBytedata()));
            }
        }
        return rvHttpResponse;
    }

    private void readCacheAndCallBack(HttpPrefetchOption option, IPrefetchListener listener) {
        // A hit needs the same url, headers, method, data, timeout and dataType as the saved
        // request.
        Object cache = HttpRequestMemCache.getCache(option.getPrefetchKey());
        if (cache == null) {
            RVLogger.d(TAG, "http request miss cache : " + option.getPrefetchKey().toString());
            if (listener != null) {
                listener.onGetDataFail();
            }
        } else if (cache instanceof NetworkResponse) {
            RVLogger.d(TAG, "http request hit cache : " + option.getPrefetchKey().toString());
            if (listener != null) {
                listener.onGetDataSuccess(convertNetworkResponseToRVHttpResponse((NetworkResponse) cache));
            }
        }
    }

    public static class HttpRequestMemCache {
        /**
         * LruCache with max size 30 and the default entry size of 1 holds at most 30 responses,
         * evicting the least recently used; access goes through the synchronized methods below.
         */
        private static LruCache<HttpPrefetchOption.HttpPrefetchOptionData, Object> cache = new LruCache<>(30);

        public static synchronized void saveCache(HttpPrefetchOption.HttpPrefetchOptionData key, Object value) {
            try {
                // LruCache throws on a null key or value; the catch means such a call stores
                // nothing.
                cache.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static synchronized Object getCache(HttpPrefetchOption.HttpPrefetchOptionData key) {
            Object value = null;
            try {
                // A failed lookup is swallowed and returns null, the same as a miss.
                value = cache.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;

        }

        public static synchronized void clearCache() {
            try {
                cache.evictAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
