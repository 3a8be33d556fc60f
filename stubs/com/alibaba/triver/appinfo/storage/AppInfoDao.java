// Stand-in for the Triver app-info row.
package com.alibaba.triver.appinfo.storage;

import com.alibaba.ariver.resource.api.models.AppModel;

public class AppInfoDao {
    public String appId;
    public AppModel appInfo;
    public long lastUsedTimeStamp;
    public long lastRequestTimeStamp;
    public String version;
    public String type;
    public String extra;
}
