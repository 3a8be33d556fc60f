/*
 * Builds the persistence keys for caches by joining key and group with "[#]", with debug-only
 * checks that reject reserved text.
 */
package com.taobao.message.kit.cache;

import android.support.annotation.NonNull;

import com.taobao.message.kit.util.Env;

public class CacheStrategy {

    /**
     * Throws only in debug builds; a release build accepts any key.
     */
    private void filterKey(String key) {
        if (Env.isDebug()) {
            if (null != key && key.contains(CacheConfig.SYSTEM_GROUP)) {
                throw new IllegalArgumentException("[key] no support '" + CacheConfig.SYSTEM_GROUP + "'");
            }

            if (null != key && key.contains("[#]")) {
                throw new IllegalArgumentException("[key] no support '[#]'");
            }
        }
    }

    private void filterGroup(String group) {
        if (Env.isDebug()) {
            if (null != group && group.contains(CacheConfig.SYSTEM_GROUP)) {
                throw new IllegalArgumentException("[key] no support '" + CacheConfig.SYSTEM_GROUP + "'");
            }

            if (null != group && group.contains("[#]")) {
                throw new IllegalArgumentException("[group] no support '#'");
            }
        }
    }


    /***
     * key 与 group 均不能含有 "[#]"，有 group 时以 "[#]" 拼接
     */
    public String calcImplKey(@NonNull String key, String group) {
        filterKey(key);
        filterGroup(group);
        // For example, ("img", "photo") gives "img[#]photo"; a null group gives the bare key.
        return group != null ? key + "[#]" + group : key;
    }

    /***
     * 仅供系统 group 使用
     */
    public String calcImplSystemKey(@NonNull String key, String group) {
        if (Env.isDebug()) {
            // Compared by reference, so in debug only the CacheConfig.SYSTEM_GROUP instance, or an
            // identical interned literal, passes.
            if (group != CacheConfig.SYSTEM_GROUP) {
                throw new IllegalArgumentException("[group] system only use it - '" + CacheConfig.SYSTEM_GROUP + "'");
            }
        }

        // Outside debug any group is accepted and joined the same way.
        return group != null ? key + "[#]" + group : key;
    }
}
