/*
 * Persists MTOP response strings for shop pages in the SharedPreferences file tr_shop_mtop_cache,
 * keyed by a hash of the shop URL. It keeps at most 100 of them by evicting the least visited.
 * Three JSON objects are loaded into memory at construction and all rewritten after each change:
 * the data per key, each key's visit count, and, for each count, the list of keys that have it.
 * getMtopData and saveMtopData are synchronized, so one thread at a time mutates the maps, and
 * both do nothing when the TROrangeController switch is off.
 */
package com.alibaba.triver.prefetch.mtop;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.URLUtils;

import java.util.Map;

public class ShopFetchCache {
    private static final String TAG = "ShopFetchCache";
    private static final String SHOP_MTOP_CACHE_NAME = "tr_shop_mtop_cache";
    private SharedPreferences mSp = null;
    private static ShopFetchCache shopFetchCache = null;

    //mtopCache_count_to_url_map mtopCache_url_to_count_map mtopCache 均为JOSNObject
    private static final String MTOP_CACHE_COUNT_URL_MAP = "mtopCache_count_to_url_map"; //次数对应的 URL列表
    /**
     * Maps each hashed URL to its visit count as a string, such as "3". The code moves keys
     * between buckets of countToUrlMap so that a key's bucket matches this count.
     */
    private static final String MTOP_CACHE_URL_COUNT_MAP = "mtopCache_url_to_count_map"; //URL 最后对应的次数
    private static final String MTOP_CACHE_KEY = "mtopCache";//urlo对应的MTOP 内容
    /**
     * In-memory copies of the three stored objects; they stay null when no application context was
     * available at construction.
     */
    private JSONObject mCacheData = null;
    private JSONObject countToUrlMap = null;
    private JSONObject urlToCountMap = null;

    private ShopFetchCache() {
        // Everything is loaded once, so the singleton reflects SharedPreferences as of its first
        // getInstance call; later changes flow back through updateSpData.
        Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        init(applicationContext);
    }

    private void init(Context applicationContext) {
        if (applicationContext != null) {
            mSp = applicationContext.getSharedPreferences(SHOP_MTOP_CACHE_NAME, Context.MODE_PRIVATE);
            mCacheData = getJSONObjectByKey(MTOP_CACHE_KEY);
            countToUrlMap = getJSONObjectByKey(MTOP_CACHE_COUNT_URL_MAP);
            urlToCountMap = getJSONObjectByKey(MTOP_CACHE_URL_COUNT_MAP);
        }
    }

    /**
     * Missing or unparseable stored text yields an empty object, so a corrupt entry restarts that
     * map instead of breaking construction.
     */
    private JSONObject getJSONObjectByKey(String key) {
        JSONObject retJson = null;
        try {
            String js = mSp.getString(key, null);
            if (js != null) {
                retJson = JSONObject.parseObject(js);
            } else {
                retJson = new JSONObject();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "getJSONData  error : " + e.getMessage());
            retJson = new JSONObject();
        }
        return retJson;
    }


    public static ShopFetchCache getInstance() {
        if (shopFetchCache == null) {
            synchronized (ShopFetchCache.class) {
                if (shopFetchCache == null) {
                    shopFetchCache = new ShopFetchCache();
                }
            }
        }
        return shopFetchCache;
    }

    /**
     * Returns the cached data for the URL's hash and counts the read as a visit, moving the key
     * from bucket count to count + 1 and persisting. For example, a key at count 2 is removed from
     * bucket "2", appended to bucket "3", and urlToCountMap records "3". A bucket left empty is
     * deleted.
     */
    public synchronized String getMtopData(String shopUrl) {
        //判断功能是否打开,以及 key 是否存在
        if (!TROrangeController.openMtopShopFetchCache() || TextUtils.isEmpty(shopUrl)) {
            return null;
        }

        String mtopData = null;
        shopUrl = getShopUrlHashStr(shopUrl);
        try {
            if (mCacheData.containsKey(shopUrl)) {
                mtopData = mCacheData.getString(shopUrl);  //mtop缓存数据
                //移动次数
                int count = getIntValue(shopUrl, urlToCountMap);
                // A count of 0 means no count could be read, so the data is returned without
                // touching the visit bookkeeping.
                if (count != 0) {
                    JSONArray jsonArray = countToUrlMap.getJSONArray(String.valueOf(count));
                    if (jsonArray != null) {
                        // JSONArray is a List, so remove(Object) drops the first matching hash
                        // string.
                        jsonArray.remove(shopUrl);
                        if (jsonArray.size() == 0) {
                            countToUrlMap.remove(String.valueOf(count));
                        }
                    }

                    int newCount = count + 1;
                    JSONArray jsonArray2 = countToUrlMap.getJSONArray(String.valueOf(newCount));
                    if (jsonArray2 == null) {
                        jsonArray2 = new JSONArray();
                    }
                    jsonArray2.add(shopUrl);
                    countToUrlMap.put(String.valueOf(newCount), jsonArray2);
                    urlToCountMap.put(shopUrl, String.valueOf(newCount));
                    updateSpData();
                }

            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "getMtopData error : " + e.getMessage());
        }
        return mtopData;
    }

    /**
     * fastjson converts stored strings such as "2" to int. A missing key gives 0, and an exception
     * is logged and also gives 0.
     */
    private int getIntValue(String key, JSONObject jsonObject) {
        int result = 0;
        try {
            result = jsonObject.getIntValue(key);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Stores apiData under the URL's hash. A new key may first evict one least-visited entry and
     * then starts at count 1, while an existing key only has its data replaced and keeps its
     * count. A null or empty URL or empty data is ignored, because a null URL hashes to null.
     */
    public synchronized void saveMtopData(String shopUrl, String apiData) {
        if (!TROrangeController.openMtopShopFetchCache()) {
            return;
        }
        shopUrl = getShopUrlHashStr(shopUrl);
        try {
            if (!TextUtils.isEmpty(shopUrl) && !TextUtils.isEmpty(apiData)) {
                //判断 key 是否存在
                if (!mCacheData.containsKey(shopUrl)) {
                    // With 100 entries present, one is removed before the insert, so the size
                    // returns to 100 after adding.
                    if (mCacheData.size() >= 100) {
                        deleteLittleVisitElement();
                    }
                    mCacheData.put(shopUrl, apiData);
                    urlToCountMap.put(shopUrl, "1");
                    JSONArray jsonArray = countToUrlMap.getJSONArray("1");
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                    }
                    jsonArray.add(shopUrl);
                    countToUrlMap.put("1", jsonArray);

                } else {
                    //更新 Mtop数据
                    mCacheData.put(shopUrl, apiData);
                }
                updateSpData();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "saveMtop error : " + e.getMessage());
        }
    }

    /**
     * Evicts one entry from the lowest-count bucket: the first key listed there, which among equal
     * counts is the one that reached that count earliest. For example, with buckets
     * {"1":[a,b],"3":[c]} the minimum is 1, a is removed from all three maps, and bucket "1" keeps
     * [b].
     */
    private void deleteLittleVisitElement() {

        int minKey = Integer.MAX_VALUE;
        // 获取次数最少的元素
        try {

            for (String key : countToUrlMap.keySet()) {
                int value = Integer.parseInt(key);
                if (value < minKey) {
                    minKey = value;
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "parse min key error : " + e.getMessage());
            // A non-numeric bucket name makes the counts unusable, so all cached data is dropped.
            // minKey stays Integer.MAX_VALUE, and the lookup below then finds no bucket.
            mCacheData.clear();
            countToUrlMap.clear();
            urlToCountMap.clear();
        }

        try {
            String minKeyStr = String.valueOf(minKey);
            //获取key 次数最小的列表
            JSONArray jsonArray = countToUrlMap.getJSONArray(minKeyStr);
            if (jsonArray != null && jsonArray.size() != 0) {
                String minUrlKey = jsonArray.getString(0);
                if (minUrlKey != null) {
                    jsonArray.remove(minUrlKey);
                    urlToCountMap.remove(minUrlKey); //删除此key
                    mCacheData.remove(minUrlKey);
                }
                if (jsonArray.size() == 0) {
                    countToUrlMap.remove(minKeyStr);
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "delete element error : " + e.getMessage());
        }
    }

    /**
     * Writes the three maps as JSON text through separate asynchronous apply calls, so the stored
     * copy follows memory after each mutation.
     */
    private void updateSpData() {
        try {
            mSp.edit().putString(MTOP_CACHE_KEY, mCacheData.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_COUNT_URL_MAP, countToUrlMap.toString()).apply();
            mSp.edit().putString(MTOP_CACHE_URL_COUNT_MAP, urlToCountMap.toString()).apply();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "updateSpData error : " + e.getMessage());
        }
    }


    /**
     * Builds the cache key. It is the hashCode of the whole URL, or, when the remote config lists
     * query parameter names, the hashCode of their values joined in list order, skipping
     * non-String names. For example, with [shopId, sellerId] and a URL carrying only shopId=12,
     * the builder holds "12null", because a missing value appends "null". If none of the names is
     * present, the whole URL's hash is used. Keys are decimal int strings, so different URLs can
     * share one.
     */
    public static String getShopUrlHashStr(String url) {
        JSONArray urlHashArray = TROrangeController.getShopUrlHashParam();
        if (url == null) {
            return null;
        }
        if (urlHashArray.size() == 0) {
            return String.valueOf(url.hashCode());
        } else {
            Map<String, String> urlParams = URLUtils.getUrlParams(url);
            StringBuilder sb = new StringBuilder();
            boolean found = false;
            for (Object object : urlHashArray) {
                if (object instanceof String) {
                    String value = urlParams.get(object);
                    if (value != null) {
                        found = true;
                    }
                    sb.append(value);
                }
            }
            if (!found) { //没有找到对应参数
                return String.valueOf(url.hashCode());
            } else {
                return String.valueOf(sb.toString().hashCode());
            }
        }
    }


}
