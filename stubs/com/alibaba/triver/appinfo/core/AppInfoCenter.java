// Stand-in for the Triver app-info center: asks the channel the router picks for the app (the HTTP channel; the
// MTOP gateway can't be had here) and answers the app infos it got, or the error.
package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.channel.AppInfoChannelRouter;
import com.alibaba.triver.appinfo.channel.AppInfoHttpRequestClient;
import com.alibaba.triver.appinfo.channel.IAppInfoRequestClient;
import com.alibaba.triver.appinfo.channel.RouterConfigModel;
import com.alibaba.triver.appinfo.channel.TriverAppModel;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.ArrayList;
import java.util.List;

public class AppInfoCenter {
    public static void updateAppInfo(AppRequestParams param, AppInfoCallBack callBack) {
        String appId = param == null || param.mainRequest == null ? null : param.mainRequest.first;
        RouterConfigModel.ChannelModel channel = AppInfoChannelRouter.getInstance().getChannel(appId, param == null ? null : param.oriUrl);
        String traceId = channel == null || channel.name == null ? "cdnRequest_ori" : channel.name + "_ori";
        if (channel == null || !"http".equalsIgnoreCase(channel.type)) {
            callBack.onError(traceId, "ERR_NO_CHANNEL", "没有可用的请求通道", null);
            return;
        }
        IAppInfoRequestClient client = new AppInfoHttpRequestClient();
        client.setRequestInfo(channel);
        CommonResponse<List<TriverAppModel>, JSONObject> response = client.requestAppInfo(param);
        if (response != null && response.success && response.successData != null) {
            callBack.onSuccess(traceId, new ArrayList<AppModel>(response.successData));
        } else if (response != null) {
            callBack.onError(traceId, response.errorCode, response.errorMsg, response.errorData);
        } else {
            callBack.onError(traceId, "ERR_EMPTY_RESPONSE", "ERR_EMPTY_RESPONSE", null);
        }
    }

    /** One store here (AppInfoStorage), read and written in this process: nothing to bring in line. */
    public static void dataSync() {
    }

    /** Clears the app infos unused for longer than the given time (ms). */
    public static void clearUnusedCache(long unusedTime) {
        com.alibaba.triver.appinfo.storage.AppInfoStorage.getInstance().deleteUnusedBefore(System.currentTimeMillis() - unusedTime);
    }

    /** How the app's info is to be got: waited for when none is kept, else refreshed in the background. */
    public static AppInfoStrategy checkAppInfo(String appId, String version) {
        return com.alibaba.triver.appinfo.storage.AppInfoStorage.getInstance().selectInfoById(appId, version) == null
                ? AppInfoStrategy.SYNC_LOAD : AppInfoStrategy.ASYNC_LOAD;
    }
}
