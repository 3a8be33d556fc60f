// Stand-in for the Triver kit API's generic MTOP client. The MTOP gateway can't be had here, so a
// request answers, on the network executor, with a network failure.
package com.alibaba.triver.kit.api.network;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;

import java.util.HashMap;
import java.util.Map;

public class SendMtopRequestClient {
    public static class CommonParam {
        public String api;
        public String v;
        public boolean needLogin;
        public final Map<String, String> data = new HashMap<>();

        public void addData(String key, String value) {
            data.put(key, value);
        }
    }

    /** The answer of a blocking call. */
    public static class CommonResponse {
        public boolean success;
        public String errorCode;
        public String errorMsg;
        public String data;
    }

    /** The gateway can't be had here: a network failure. */
    public CommonResponse executeSync(App app, String pluginId, CommonParam param) {
        CommonResponse response = new CommonResponse();
        response.success = false;
        response.errorCode = AsyncRequestClient.ERROR_NETWORK;
        response.errorMsg = "网络不可用";
        return response;
    }

    public interface CommonListener {
        void onSuccess(String data);

        void onFailure(String errorCode, String errorMessage, String data);
    }

    public void executeAsync(App app, String pluginId, CommonParam param, final CommonListener listener) {
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(AsyncRequestClient.ERROR_NETWORK, "网络不可用", null);
                }
            }
        });
    }
}
