/*
 * Runs data prefetches through a chain of registered handlers and keeps the results in a small
 * in-memory cache keyed by the URL's host plus path. prefetchData picks the first handler whose
 * decision is SUPPORTED, opens a waiting list for the storage key and starts that handler's
 * request. The request's callback either stores the response and replays each waiting getData
 * call, or sends each waiter an EXCEPT error. getData may first map an outside URL to the internal
 * key. It then serves cached data until hasExpired or overLimit holds, queues the caller while a
 * request for that key is in flight, and otherwise reports NO_PREFETCH_DATA.
 */
package com.taobao.weaver.prefetch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * API Prefetch
 *  1. 调用getInstance获得WMLPrefetch实例
 *  2. 根据对应的业务方需求注册IExternalUrlObtain，取得externalKey以实现预加载(业务方需要将外部externalKey映射到内部规范key)
 *  2. 根据对应的业务方需求注册PrefetchHandler，处理相应的业务预加载
 *  3. 合适的时机调用prefetchData完成预加载数据
 *  4. 仅限需要处理的时候调用getData获得数据(此处需要考虑业务方是否需要自行管理externalKey到内部key的映射关系)
 */
public class WMLPrefetch {

    /**
     * Registration order is the order in which prefetchData asks handlers; copy-on-write lets
     * handlers be added or removed while a lookup iterates its snapshot.
     */
    private final List<PrefetchHandler> mPrefetchHandlerRegistry = new CopyOnWriteArrayList<>();

    /**
     * Holds at most 20 responses, each counted as one entry; the least recently used key is
     * dropped when a 21st is stored.
     */
    private LruCache<String, PrefetchDataResponse> mPrefetchDataCache = new LruCache<>(MAX_CACHE_SIZE);

    /**
     * Storage keys of prefetches still in flight, each with the getData callbacks that arrived
     * before the data; an entry lives from the start of prefetchData until onComplete or onError
     * removes it.
     */
    private Map<String, List<GetPrefetchCallback>> mPaddingRequestCallbacks = new ConcurrentHashMap<>();

    /**
     * Only stored and handed back by getPrefetchStatusCallback within this class.
     */
    private PrefetchStatusListener mPrefetchStatusListener;

    /**
     * When set, getData passes the part of its key before "#" through it; when null, keys are
     * looked up as given.
     */
    IExternalUrlObtain externalUrlImpl;

    public interface IExternalUrlObtain {
        /**
         * 输入外部url输出与内部匹配的url
         */
        String getExternalUrl(String externalUrl);
    }

    private WMLPrefetch() {

    }

    public PrefetchStatusListener getPrefetchStatusCallback() {
        return mPrefetchStatusListener;
    }

    public void registerPrefetchStatusListener(PrefetchStatusListener callback) {
        mPrefetchStatusListener = callback;
    }

    public void setExternalUrlImpl(IExternalUrlObtain obtain) {
        externalUrlImpl = obtain;
    }

    private static WMLPrefetch sInstance;

    private static final int MAX_CACHE_SIZE = 20;

    public static WMLPrefetch getInstance() {
        if (sInstance == null) {
            synchronized (WMLPrefetch.class) {
                if (sInstance == null) {
                    sInstance = new WMLPrefetch();
                }
            }
        }
        return sInstance;
    }

    public void registerHandler(PrefetchHandler annotationHandler) {
        mPrefetchHandlerRegistry.add(annotationHandler);
    }

    public void removeHandler(PrefetchHandler annotationHandler) {
        mPrefetchHandlerRegistry.remove(annotationHandler);
    }

    public String prefetchData(String url, Map<String, Object> config) {
        String cancelableKey = null;
        PrefetchHandler handler = null;
        WMLPrefetchDecision prefetchDecision = null;

        /*  遍历Handler链，获得可处理预加载的Handler */
        for (PrefetchHandler support : mPrefetchHandlerRegistry) {
            WMLPrefetchDecision decision = support.isSupported(url, config);
            // NOT_SUPPORTED asks the next handler; CUSTOMIZED ends the search with no handler
            // chosen, so nothing runs and null is returned; the first SUPPORTED handler wins.
            if (decision.status == PrefetchType.NOT_SUPPORTED) {
                continue;
            }
            if (decision.status == PrefetchType.CUSTOMIZED) {
                break;
            }
            if (decision.status == PrefetchType.SUPPORTED) {
                handler = support;
                prefetchDecision = decision;
                break;
            }
        }

        /*  内置的预加载流程，在此方法中完成内部存储 */
        if (handler != null && prefetchDecision != null) {
            String key = getMatchingUrl(url);
            if (!TextUtils.isEmpty(prefetchDecision.externalKey)) {
                key = key + "#" + prefetchDecision.externalKey;
            }
            final String storageKey = key;
            final PrefetchHandler annotationHandler = handler;
            // The waiting list is opened before the request starts, so getData calls made in the
            // meantime, or a callback that fires at once, find it; a new prefetch for the same key
            // replaces the list.
            mPaddingRequestCallbacks.put(storageKey, new CopyOnWriteArrayList<GetPrefetchCallback>());
            final long start = System.currentTimeMillis();
            cancelableKey = handler.prefetchData(url, config, new BasePrefetchDataCallback(storageKey) {
                @Override
                public void onComplete(PrefetchDataResponse response) {
                    // Storing comes before the waiters are replayed, so a replayed getData reads
                    // the data from the cache; a null response is not stored, and since its entry
                    // is removed first, the waiters then get NO_PREFETCH_DATA.
                    WMLPrefetch.this.storePrefetchData(getStorageKey(), response);
                    PerformanceData data = new PerformanceData();
                    data.handler = annotationHandler.getClass().getSimpleName();
                    data.requestTime = System.currentTimeMillis() - start;
                    if (response != null) {
                        response.performanceData = data;
                    }
                    List<GetPrefetchCallback> requestCallbacks = mPaddingRequestCallbacks.remove(getStorageKey());
                    if (requestCallbacks != null) {
                        for (GetPrefetchCallback getPrefetchCallback : requestCallbacks) {
                            WMLPrefetch.this.getData(getStorageKey(), getPrefetchCallback);
                        }
                    }

                }

                @Override
                public void onError(String code, String message) {
                    // Each waiter gets its own response with status EXCEPT carrying the handler's
                    // code and message; nothing is cached.
                    List<GetPrefetchCallback> requestCallbacks = mPaddingRequestCallbacks.remove(getStorageKey());
                    if (requestCallbacks != null) {
                        for (GetPrefetchCallback getPrefetchCallback : requestCallbacks) {
                            PrefetchDataResponse response = new PrefetchDataResponse();
                            PerformanceData data = new PerformanceData();
                            data.url = url;
                            data.status = PerformanceData.PFResult.EXCEPT;
                            data.status.setCode(code);
                            data.status.setMsg(message);
                            response.performanceData = data;
                            getPrefetchCallback.onError(response);
                        }
                    }
                }
            });
        }
        // Null when no handler took the URL; otherwise the chosen handler's own return value.
        return cancelableKey;
    }

    private void storePrefetchData(String key, PrefetchDataResponse response) {
        if (response != null) {
            response.updateExpiredTime();
            mPrefetchDataCache.put(key, response);
        }
    }

    private String getMatchingUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getHost() + uri.getPath();
    }

    public void getData(String url, GetPrefetchCallback callback) {
        if (externalUrlImpl != null) {
            String[] urlParts = url.split("#");
            String internalUrl = externalUrlImpl.getExternalUrl(urlParts[0]);
            if (!TextUtils.isEmpty(internalUrl)) {
                url = getMatchingUrl(internalUrl);
                // keys without an external part carry no "#"
                if (urlParts.length > 1) {
                    url = url.concat("#").concat(urlParts[1]);
                }
            }
        }
        PrefetchDataResponse response = mPrefetchDataCache.get(url);
        if (response != null) {
            long start = System.currentTimeMillis();
            if (response.performanceData == null) {
                response.performanceData = new PerformanceData();
            }
            response.performanceData.url = url;
            // Stale or used-up data is reported as DATA_EXPIRED and evicted, so the next call for
            // this key sees a miss.
            if (response.hasExpired() || response.overLimit()) {
                response.performanceData.status = PerformanceData.PFResult.DATA_EXPIRED;
                callback.onError(response);
                mPrefetchDataCache.remove(url);
                Log.w("Prefetch", "prefetch failed : data expired, key=[" + url + "]");
            } else {
                Log.i("Prefetch", "prefetch success, key=[" + url + "]");
                response.performanceData.status = PerformanceData.PFResult.SUCCESS;
                response.performanceData.readTime = System.currentTimeMillis() - start;
                callback.onComplete(response);
                // The hit is counted after the callback, and the entry is evicted as soon as
                // overLimit holds after that count.
                response.markHit();
                if (response.overLimit()) {
                    mPrefetchDataCache.remove(url);
                }
            }
        } else {
            // A request still in flight for this key takes the callback for replay when it
            // finishes; if the list is already gone, the caller gets the no-data error.
            if (mPaddingRequestCallbacks.containsKey(url)) {
                List<GetPrefetchCallback> callbacks = mPaddingRequestCallbacks.get(url);
                if (callbacks != null) {
                    callbacks.add(callback);
                    return;
                }
            }
            PrefetchDataResponse noDataResponse = new PrefetchDataResponse();
            PerformanceData data = new PerformanceData();
            data.url = url;
            data.status = PerformanceData.PFResult.NO_PREFETCH_DATA;
            noDataResponse.performanceData = data;
            callback.onError(noDataResponse);
            Log.w("Prefetch", "prefetch failed : no prefetch data");
        }
    }

    /**
     * Carries the storage key into the anonymous callback in prefetchData, so onComplete and
     * onError act on the key the request was started with.
     */
    private abstract class BasePrefetchDataCallback implements PrefetchDataCallback {

        private String storageKey;

        public BasePrefetchDataCallback(String storageKey) {
            this.storageKey = storageKey;
        }

        String getStorageKey() {
            return storageKey;
        }

    }

}
