// Stand-in for the Triver app-info database proxy.
package com.alibaba.triver.appinfo.storage;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TriverDBProxy {
    boolean isReady();

    boolean execSQL(String execSQL);

    boolean insertOrUpdate(AppInfoDao dao);

    Map<String, AppInfoDao> querySQL(String querySql);

    List<PluginInfoDao> queryPluginSQL(String querySql);

    Set<String> queryPluginSubscriptionSQL(String querySql);
}
