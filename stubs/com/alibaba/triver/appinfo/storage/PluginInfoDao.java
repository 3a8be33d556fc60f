// Stand-in for the Triver plugin-info row.
package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

public class PluginInfoDao {
    public long id;
    public String pluginId;
    public PluginModel pluginInfo;
    public long lastUsedTimeStamp;
    public long lastRequestTimeStamp;
    public String version;
    public String type;
    public String extra;
}
