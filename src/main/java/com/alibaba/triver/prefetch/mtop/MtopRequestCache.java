/*
 * Keeps the latest response per API name in an in-memory LRU cache of 20 entries and serves it to
 * later calls whose API, version and parameters match. A prefetch brackets its network call with
 * startPrefetchRequest and endPrefetchRequest, which take and release a per-API lock.
 * getRequestCache first waits on that lock for up to three seconds, so a reader arriving
 * mid-prefetch can still get the fresh result. isSame checks each requested parameter against the
 * cached RequestParams, using compareJsonStr so JSON objects with the same keys and values match
 * regardless of key order or ignored keys.
 */
package com.alibaba.triver.prefetch.mtop;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class MtopRequestCache {

    public final static String TAG = "MtopRequestCache";

    /**
     * @desc 正在预取的请求
     */
    private static ConcurrentHashMap<String, PrefetchTask> prefetchRequest = new ConcurrentHashMap<>();

    /**
     * @desc MTOP接口请求缓存,达到数量时会自动删除
     */
    private static LruCache<String, Pair<RequestParams, String>> cacheMap = new LruCache<>(20);


    // ======================================= start private inner class =================================

    private static class PrefetchTask {

        /**
         * Parameters of the in-flight request; waitPrefetchRequest compares a reader's request
         * against them before deciding to wait.
         */
        private final RequestParams taskParams;

        /**
         * Held from startPrefetchRequest until endPrefetchRequest; readers only probe it with a
         * timed tryLock.
         */
        private final ReentrantLock lock;

        PrefetchTask(RequestParams taskParams) {
            this.taskParams = taskParams;
            this.lock = new ReentrantLock();
        }
    }


    // ======================================= end private inner class =================================


    public static void startPrefetchRequest(RequestParams requestParams) {
        if (requestParams == null || TextUtils.isEmpty(requestParams.api)) {
            return;
        }
        PrefetchTask task;
        // A task already registered for this API is reused, so a second start for the same API
        // locks the same lock again and keeps the first task's parameters.
        if (prefetchRequest.containsKey(requestParams.api)) {
            task = prefetchRequest.get(requestParams.api);
        } else {
            task = new PrefetchTask(requestParams);
            prefetchRequest.put(requestParams.api, task);
        }
        // ReentrantLock belongs to the calling thread, so the prefetching thread holds it and
        // readers on other threads see isLocked() as true.
        task.lock.lock();
        RVLogger.d(TAG, "start prefetch lock!");
    }

    public static void endPrefetchRequest(String apiName) {
        // Removing the task first means new readers no longer find it. unlock releases one hold,
        // letting readers already blocked in tryLock proceed. An unknown API name does nothing.
        PrefetchTask prefetchTask = prefetchRequest.remove(apiName);
        if (prefetchTask != null) {
            if (prefetchTask.lock.isLocked()) {
                prefetchTask.lock.unlock();
                RVLogger.d(TAG, "end prefetch unlock!");
            }
        }
    }

    private static void waitPrefetchRequest(String MTOPAPI, String MTOPVERSION, Map<String, String> paramMap) {
        PrefetchTask prefetchTask = prefetchRequest.get(MTOPAPI);
        // Waits only when a task exists, is still locked and targets the same API, version and
        // params; passing a null proxy keeps isSame from logging here.
        if (prefetchTask != null && prefetchTask.lock.isLocked() &&
                isSame(MTOPAPI, MTOPVERSION, paramMap, prefetchTask.taskParams, null)) {
            try {
                RVLogger.d(TAG, "hit prefetch try lock 3s!");
                // Waits at most 3 seconds. On success the lock is released at once, because the
                // reader only needs to know that the prefetch finished. A timeout or interrupt
                // falls through to reading whatever the cache holds.
                if (prefetchTask.lock.tryLock(3, TimeUnit.SECONDS)) {
                    prefetchTask.lock.unlock();
                }
            } catch (InterruptedException e) {
                //ignore
            }
        }
    }

    public static void cacheRequest(RequestParams requestParams, String response) {
        if (requestParams == null || requestParams.api == null || response == null) {
            return;
        }
        Pair<RequestParams, String> pair = new Pair<>(requestParams, response);
        // Entries are keyed by API name only, so a new response for the same API replaces the old
        // pair even if version or params differ. Once more than 20 APIs are cached, the least
        // recently used one is evicted.
        cacheMap.put(requestParams.api, pair);
    }

    public static String getRequestCache(String MTOPAPI, String MTOPVERSION, Map<String, String> paramMap) {
        // A null version or parameter map skips the cache entirely, since isSame dereferences
        // both.
        if (MTOPVERSION == null || paramMap == null) {
            return null;
        }
        // Waiting before the read lets a prefetch that is still running finish and store its
        // response first.
        waitPrefetchRequest(MTOPAPI, MTOPVERSION, paramMap);
        Pair<RequestParams, String> cache = cacheMap.get(MTOPAPI);
        if (cache == null) {
            RVLogger.e(TAG, String.format("mtop request cache not exits, api %s", MTOPAPI));
            return null;
        }
        // The cached pair may belong to another version or parameter set, so its stored
        // RequestParams are checked again, with mismatches logged through the RVLogger proxy.
        if (isSame(MTOPAPI, MTOPVERSION, paramMap, cache.first, RVProxy.get(RVLogger.Proxy.class))) {
            RVLogger.e(TAG, "mtop request cache hit ! api : " + MTOPAPI + " version : " + MTOPVERSION);
            return cache.second;
        }
        return null;
    }

    /**
     * Returns true when the cached params have the same API and version, and every non-ignored key
     * of the caller's paramMap has an equal String value in the cached map. Only the caller's keys
     * are checked, so extra keys on the cached side do not block a match. The ignore list comes
     * from the cached RequestParams.
     */
    private static boolean isSame(String MTOPAPI, String MTOPVERSION, Map<String, String> paramMap, RequestParams requestParams, RVLogger.Proxy proxy) {
        if (requestParams == null) {
            if (proxy != null) {
                proxy.e(TAG, String.format("mtop request cache param not exits, api %s", MTOPAPI), null);
            }
            return false;
        }

        //0.apiName 不相等
        if (!MTOPAPI.equals(requestParams.api)) {
            return false;
        }

        //1.版本号不相等
        if (!MTOPVERSION.equals(requestParams.version)) {
            if (proxy != null) {
                proxy.e(TAG, String.format("mtop request cache version not equal, api %s: request %s | cache %s", MTOPAPI, MTOPVERSION, requestParams.version), null);
            }
            return false;
        }

        //2.缓存参数为空
        List<String> ignoreParams = requestParams.ignoreParams;
        Map<String, Object> requestParamsMap = requestParams.toMap();
        if (requestParamsMap == null) {
            if (proxy != null) {
                proxy.e(TAG, String.format("mtop request cache param is null, api %s", MTOPAPI), null);
            }
            return false;
        }

        //3. key不一致,value不一致
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (ignoreParams != null) {
                if (ignoreParams.contains(entry.getKey())) {
                    if (proxy != null) {
                        proxy.d(TAG, String.format("mtop request cache ignore this param, api %s: key %s", MTOPAPI, entry.getKey()));
                    }
                    continue;
                }
            }
            if (!requestParamsMap.containsKey(entry.getKey())) {
                if (proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache keys not match, api %s, key %s: request %s | cache %s", MTOPAPI, entry.getKey(), paramMap, requestParamsMap), null);
                }
                return false;
            }
            String requestValue = entry.getValue();
            Object cacheValue = requestParamsMap.get(entry.getKey());
            // A cached value of any non-String type counts as a mismatch, even if its text would
            // be equal.
            if (!(cacheValue instanceof String)) {
                if (proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache value not string, api %s, kv %s.%s: request %s | cache %s", MTOPAPI, entry.getKey(), entry.getValue(), paramMap, requestParamsMap), null);
                }
                return false;
            }
            if (!compareJsonStr(requestValue, (String) cacheValue, ignoreParams)) {
                if (proxy != null) {
                    proxy.e(TAG, String.format("mtop request cache value not match, api %s, kv %s.%s: request %s | cache %s", MTOPAPI, entry.getKey(), entry.getValue(), paramMap, requestParamsMap), null);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Treats two strings as equal if they are identical, or if they parse to JSON objects with the
     * same non-empty, non-ignored keys whose values compare equal recursively. For example,
     * {"a":"x","ts":1} and {"ts":2,"a":"x"} with ignoreParams [ts] both reduce to {a:x}; the sizes
     * match and "x" equals "x", so the result is true.
     */
    private static boolean compareJsonStr(String o1, String o2, List<String> ignoreParams) {
        //1.null
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        //2.equals
        if (o1.equals(o2)) {
            return true;
        }
        //3.json 对比
        try {
            JSONObject json1 = JSONObject.parseObject(o1);
            JSONObject json2 = JSONObject.parseObject(o2);
            Map<String, String> map1 = new HashMap<>();
            Map<String, String> map2 = new HashMap<>();
            for (String key : json1.keySet()) {
                if (TextUtils.isEmpty(key) || (ignoreParams != null && ignoreParams.contains(key))) {
                    continue;
                }
                map1.put(key, json1.getString(key));
            }
            for (String key : json2.keySet()) {
                if (TextUtils.isEmpty(key) || (ignoreParams != null && ignoreParams.contains(key))) {
                    continue;
                }
                map2.put(key, json2.getString(key));
            }
            // Different counts of kept keys fail at once. With equal counts, a key missing from
            // map2 gives a null v2, which the recursive call treats as unequal unless v1 is null
            // too.
            if (map1.size() != map2.size()) {
                return false;
            }
            for (String key : map1.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String v1 = map1.get(key);
                String v2 = map2.get(key);
                if (!compareJsonStr(v1, v2, ignoreParams)) {
                    return false;
                }
            }
            return true;
        } catch (Throwable throwable) {
            //ignore
        }
        // Reached when parsing or comparing throws, for instance when either string is not a JSON
        // object, so such values count as different.
        return false;
    }


}
