/*
 * Implements IZCacheProxy in three ways. Remote and local path lookups, pack removal and config
 * sync forward to the ZCachePointRemote or ZCachePoint extension point, and a new extension proxy
 * is created on each call. Disc-only updates parse pack data from an app or plugin model and call
 * ZCacheManager directly. A main switch and a blacklist string are stored by setConfig and checked
 * by isZCacheOpenByAppKey.
 */
package com.alibaba.triver.kit.zcache.ipc;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.utils.ResUtils;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcachecorewrapper.IZCacheCore;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.HashMap;

public class ZCacheProxy implements IZCacheProxy {

    private String blackList;
    /**
     * By default the switch is open and the blacklist is null, so before setConfig runs every app
     * key counts as open.
     */
    private boolean mainSwitchOpen = true;

    @Override
    public String getMiniAppFilePathRemote(String packName, String filePath) {
        return ExtensionPoint.as(ZCachePointRemote.class).create().getMiniAppFilePathRemote(packName, filePath);
    }

    @Override
    public Bundle updatePackRemote(String appId, String matchCondition, int flags) {
        return ExtensionPoint.as(ZCachePointRemote.class).create().updatePackRemote(appId, matchCondition, flags);
    }

    @Override
    public void updatePackRemoteDiscOnly(AppModel appModel) {
        if (appModel != null) {
            try {
                HashMap<String, JSONObject> zCachePackList = ResUtils.parsePackData(appModel);
                if (zCachePackList != null && zCachePackList.size() > 0) {
                    // Only one pack is updated, the first key the HashMap yields, so when there
                    // are several packs the chosen one follows hash order.
                    String packName = zCachePackList.keySet().iterator().next();
                    // The callback only logs the pack name and the error, so the caller gets no
                    // result or failure signal.
                    ZCacheManager.instance().updatePack(packName, zCachePackList.get(packName).toJSONString(), 6, new IZCacheCore.UpdateCallback() {
                        @Override
                        public void finish(String packName, Error error) {
                            RVLogger.d("ZCacheProxy", packName + " , " + error);
                        }
                    });
                }
            } catch (Throwable t) {
                // Any throwable from parsing or from starting the update is logged and swallowed,
                // so the method never throws.
                RVLogger.e("ZCacheProxy", t);
            }
        }
    }

    @Override
    public void updatePackRemoteDiscOnly(PluginModel pluginModel) {
        if (pluginModel != null) {
            try {
                ResUtils.PackPluginData pluginDataObj = ResUtils.parseSinglePackPluginData(pluginModel);
                if (pluginDataObj != null) {
                    // Unlike the app path, the plugin config is serialized with toString rather
                    // than toJSONString.
                    ZCacheManager.instance().updatePack(pluginDataObj.name, pluginDataObj.config.toString(), 6, new IZCacheCore.UpdateCallback() {
                        @Override
                        public void finish(String packName, Error error) {
                            RVLogger.d("ZCacheProxy", packName + " , " + error);
                        }
                    });
                }
            } catch (Throwable t) {
                RVLogger.e("ZCacheProxy", t);
            }
        }
    }

    @Override
    public void removeAZCacheRemote(String packName) {
        ExtensionPoint.as(ZCachePointRemote.class).create().removeAZCacheRemote(packName);
    }

    @Override
    public String getMiniAppFilePath(String packName, String filePath) {
        return ExtensionPoint.as(ZCachePoint.class).create().getMiniAppFilePath(packName, filePath);
    }

    @Override
    public void syncSubProcessConfig() {
        ExtensionPoint.as(ZCachePoint.class).create().syncSubProcessConfig();
    }

    @Override
    public void setConfig(boolean mainSwitchOpen, String blackList) {
        this.mainSwitchOpen = mainSwitchOpen;
        this.blackList = blackList;
    }

    @Override
    public boolean isZCacheOpenByAppKey(String appKey) {
        // The blacklist is matched as a substring. For example, blacklist "12345,67890" with
        // appKey "2345" finds a match and returns false. An empty appKey or an empty blacklist
        // returns the switch value alone.
        return mainSwitchOpen && (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(blackList) || !blackList.contains(appKey));
    }
}
