// Stand-in for the Triver app-info module's callback: the app infos got, or the error.
package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface AppInfoCallBack {
    void onSuccess(String traceId, List<AppModel> appModels);

    void onError(String traceId, String errorCode, String errorMsg, JSONObject error);
}
