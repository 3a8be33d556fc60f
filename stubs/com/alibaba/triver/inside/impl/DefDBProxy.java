// Stand-in for the Triver default app-info database, the fallback when the database SDK fails to open:
package com.alibaba.triver.inside.impl;
// it holds nothing and is never ready.

import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.PluginInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefDBProxy implements TriverDBProxy {
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean execSQL(String execSQL) {
        return false;
    }

    @Override
    public boolean insertOrUpdate(AppInfoDao dao) {
        return false;
    }

    @Override
    public Map<String, AppInfoDao> querySQL(String querySql) {
        return null;
    }

    @Override
    public List<PluginInfoDao> queryPluginSQL(String querySql) {
        return null;
    }

    @Override
    public Set<String> queryPluginSubscriptionSQL(String querySql) {
        return null;
    }
}
