/*
 * Stores a two-way mapping between local file ids and temporary file paths in an AVFS SQLite cache
 * module. Each call fetches the cache through getSharedPreference and degrades to false or an
 * empty string when the cache is unavailable or throws. Ids are the keys, so lookup by id is
 * direct, while lookup by path scans every entry.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.support.annotation.Nullable;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import java.util.Set;

public class RVFileAbilityProviderImpl implements RVFileAbilityProxy {
    private static final String TAG = "RVFileAbility";
    private static final String AVFS_DIR = "triver_local_storage_RVFileAbility";

    @Override
    public boolean saveIdWithPath(String tempFilePath, String localId) {
        try {
            IAVFSCache cache = getSharedPreference();
            if (cache != null) {
                // Keyed by localId, so saving an id that already exists replaces its previous
                // path.
                cache.setObjectForKey(localId, tempFilePath);
                return true;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "savePathAndLocalId exception:", e);
        }
        return false;
    }

    @Override
    public String queryPathByLocalId(String localId) {
        try {
            IAVFSCache cache = getSharedPreference();
            if (cache != null) {
                String data = cache.objectForKey(localId, String.class);
                // A missing id, a missing cache and a failure all return an empty string rather
                // than null.
                return data == null ? "" : data;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "queryPathByLocalId exception:", e);
        }
        return "";
    }

    @Override
    public String queryLocalIdByPath(String tempFilePath) {
        try {
            IAVFSCache cache = getSharedPreference();
            if (cache != null) {
                Set<String> keys = cache.keySet();
                // The path-to-id lookup is a linear scan that reads each value, returning the
                // first key whose path matches; a null value stops the scan through the catch
                // block, returning an empty string.
                for (String key : keys) {
                    String value = cache.objectForKey(key, String.class);
                    if (value.equals(tempFilePath)) {
                        return key;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "queryLocalIdByPath exception:", e);
        }
        return "";
    }

    @Override
    public String getUserId() {
        return RVProxy.get(RVAccountService.class).getUserId(AppLifecycleExtension.getCurrentApp());
    }

    @Override
    public boolean hasFolderPermission(String path) {
        // Every path is reported as permitted.
        return true;
    }

    @Nullable
    private IAVFSCache getSharedPreference() {
        AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(AVFS_DIR);
        // Returns null when the module cache cannot be obtained, which each caller treats as
        // unavailable storage.
        return cache == null ? null : cache.getSQLiteCache();
    }
}
