/*
 * Serves remote configuration groups and values to callers, reading them from OrangeConfig and
 * keeping a local copy of each group once an update arrives for it. The first read of any group
 * goes through registerUpdate, which registers one update listener per group. That listener stores
 * the group's fresh configs in mConfigs, and later reads are served from mConfigs instead of
 * OrangeConfig. A separate pair of methods lets callers attach and detach their own update
 * listeners, tracked by key in mInitiateConfigListeners.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public class ConfigProxy implements IConfigProxy{

    /**
     * Group name to its latest config map, filled only by the listeners created in registerUpdate;
     * a group is absent here until its first update callback has fired.
     */
    private Map<String, Map<String, String>> mConfigs = new HashMap<String, Map<String, String>>();
    /**
     * Group name to the internal update listener from registerUpdate; the presence of a key marks
     * that group as already subscribed.
     */
    private volatile Map<String, OConfigListener> mConfigListeners = new HashMap<String, OConfigListener>();
    /**
     * Caller key to the wrapper listener built in registerListener, kept so unregisterListener can
     * hand the same object back to OrangeConfig.
     */
    private volatile Map<String, OConfigListener> mInitiateConfigListeners = new HashMap<String, OConfigListener>();

    @Override
    public Map<String, String> getConfigsByGroup(String group) {
        // Stays null for an empty group name, so that case returns null while every other path
        // returns a non-null map.
        Map<String, String> groupConfig = null;
        try {
            if (!TextUtils.isEmpty(group)) {
                if (mConfigs.containsKey(group)) {
                    groupConfig = mConfigs.get(group);
                } else {
                    // Subscribing before reading means a later update moves this group into
                    // mConfigs and off the direct OrangeConfig path.
                    registerUpdate(group);
                    if (OrangeConfig.getInstance().getConfigs(group) != null) {
                        groupConfig = OrangeConfig.getInstance().getConfigs(group);
                    }
                }
                if (groupConfig == null) {
                    groupConfig = new HashMap<String, String>();
                }
                // The two flags are added only when missing, and they are written into whichever
                // map was obtained above, so existing values win.
                if (TextUtils.equals(group, "group_windmill_common")) {
                    if (!groupConfig.containsKey("footprint_enable")) {
                        groupConfig.put("footprint_enable", "true");
                    }
                    if (!groupConfig.containsKey("favor_enable")) {
                        groupConfig.put("favor_enable", "true");
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroup error:" + group, t);
            // Any failure yields an empty map, never null.
            groupConfig = new HashMap<String, String>();
        }
        return groupConfig;
    }

    @Override
    public String getConfigsByGroupAndName(String group, String name, String defaultValue) {
        String content = "";
        try {
            // Empty group or name returns an empty string, not defaultValue.
            if (TextUtils.isEmpty(group) || TextUtils.isEmpty(name)) {
                return content;
            }
            if (mConfigs.containsKey(group)) {
                Map<String, String> groupConfig = mConfigs.get(group);
                // A cached group that lacks the name falls back to defaultValue, matching what
                // OrangeConfig.getConfig is given on the uncached path.
                if (groupConfig.containsKey(name)) {
                    content = groupConfig.get(name);
                } else {
                    content = defaultValue;
                }
            } else {
                registerUpdate(group);
                content = OrangeConfig.getInstance().getConfig(group, name, defaultValue);
            }
        } catch (Throwable t) {
            // content keeps whatever was assigned before the failure, which is the empty string if
            // nothing was.
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroupAndName error:" + name, t);
        }
        return content;
    }

    @Override
    public String getCustomConfigsByGroup(String group) {
        String content = null;
        try {
            if (!TextUtils.isEmpty(group)) {
                // Returns null for an empty group name or on failure.
                content = OrangeConfig.getInstance().getCustomConfig(group,null);
            }
        } catch (Throwable t) {
            RVLogger.e("Triver:ConfigProxy", "getConfigsByGroup error:" + group, t);
        }
        return content;
    }

    @Override
    public void registerListener(final String key, final ConfigListener configListener) {
        // Wraps the caller's listener so it only fires for updates whose namespace equals key, and
        // then passes it the full current config map of that key.
        OConfigListener oConfigListener = new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                if (namespace.equals(key)) {
                    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(key);
                    if (configListener != null) {
                        configListener.onConfigUpdate(configs);
                    }
                }
            }
        };
        // A second registration for the same key replaces the stored wrapper, so only the latest
        // one can later be unregistered through this map.
        mInitiateConfigListeners.put(key, oConfigListener);
        OrangeConfig.getInstance().registerListener(new String[]{key}, oConfigListener, true);
    }

    @Override
    public void unregisterListener(String key, ConfigListener configListener) {
        // The configListener argument is not used; the wrapper is looked up by key alone, and null
        // is passed on if none was stored.
        OConfigListener oConfigListener = mInitiateConfigListeners.remove(key);
        OrangeConfig.getInstance().unregisterListener(new String[]{key}, oConfigListener);
    }

    private void registerUpdate(final String group) {
        // Checked once without the lock and again inside it, so concurrent first reads of a group
        // register only one listener.
        if (!mConfigListeners.containsKey(group)) {
            synchronized (ConfigProxy.class) {
                if (!mConfigListeners.containsKey(group)) {
                    OConfigListener oConfigListener = new OConfigListener() {
                        @Override
                        public void onConfigUpdate(String updatedGroup, Map<String, String> updatedConfigs) {
                            // Re-reads the whole group from OrangeConfig by the updated name
                            // rather than using the map passed to the callback; a null result
                            // leaves the previous cache entry in place.
                            Map<String, String> newConfigs = OrangeConfig.getInstance().getConfigs(updatedGroup);
                            if (newConfigs != null) {
                                mConfigs.put(updatedGroup, newConfigs);
                            }
                        }
                    };
                    mConfigListeners.put(group, oConfigListener);
                    OrangeConfig.getInstance().registerListener(new String[]{group}, oConfigListener, true);
                }
            }
        }
    }
}
