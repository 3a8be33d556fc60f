// Stand-in for the Ariver resource API's RVAppInfoManager: the app infos kept on the device.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

public interface RVAppInfoManager {
    AppModel getAppModel(AppInfoQuery query);

    void saveAppModelList(List<AppModel> appModels);

    void refreshUpdateTime(String appId, long time);
}
