// Stand-in for the Triver app-info module's request channel: asks the app-info service over one channel.
package com.alibaba.triver.appinfo.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.List;

public interface IAppInfoRequestClient {
    CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams requestParams);

    void setRequestInfo(RouterConfigModel.ChannelModel info);

    RouterConfigModel.GuardConfig getGuardConfig();
}
