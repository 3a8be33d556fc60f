/*
 * Reads cached JSON objects by key from LocalJsonCacheManager and clears that cache, logging each
 * call at debug level.
 */
package com.lanvevio.android.http.cache

import com.lanvevio.android.cache.LocalJsonCacheManager
import com.lanvevio.android.log.Logger
import org.json.JSONObject

class CacheManager {
    companion object {
        fun getCache(key: String): JSONObject? {
            Logger.getInstance().debug("CacheManager", "key : $key")
            // A missing entry is parsed as an empty string, and any parse failure is caught and
            // turned into null rather than thrown, so callers only ever see an object or null.
            val cacheString = LocalJsonCacheManager.readJson(key) ?: ""
           return try {
               JSONObject(cacheString)
            } catch (e: Exception) {
                Logger.getInstance().debug("CacheManager", "get cache error")
               null
            }
        }
        fun clear(): Boolean {
            Logger.getInstance().debug("CacheManager", "clear cache")
            // hasCacheDir deletes the JSON cache directory, despite its name, and reports whether
            // that succeeded.
            return LocalJsonCacheManager.hasCacheDir()
        }


    }
}
