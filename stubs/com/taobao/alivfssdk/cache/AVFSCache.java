// Stand-in for the AliVFS module cache: a key-value store kept in the module's SharedPreferences.
package com.taobao.alivfssdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.util.Set;

public class AVFSCache {
    private final String module;

    AVFSCache(String module) {
        this.module = module;
    }

    public IAVFSCache getSQLiteCache() {
        final SharedPreferences prefs = RVProxy.get(RVEnvironmentService.class).getApplicationContext()
                .getSharedPreferences("avfs_" + module, Context.MODE_PRIVATE);
        return new IAVFSCache() {
            @Override
            public boolean setObjectForKey(String key, Object value) {
                return prefs.edit().putString(key, value == null ? null : String.valueOf(value)).commit();
            }

            @Override
            public <T> T objectForKey(String key, Class<T> clazz) {
                // Values are kept as strings, so unlike the SQLite-backed AliVFS cache, which
                // keeps objects, asking for any non-String class gives null.
                Object value = prefs.getString(key, null);
                return clazz.isInstance(value) ? clazz.cast(value) : null;
            }

            @Override
            public Set<String> keySet() {
                return prefs.getAll().keySet();
            }
        };
    }
}
