// Stand-in for the UT analytics SDK's TNet transport (Alibaba's long-connection log channel, not
// available here): the events' log lines are packed (a JSON object event id to lines, gzip, RC4) and
// POSTed to the transfer url over plain HTTP. The server answers JSON {"success": ..., "code": ...,
// "config": {...}}; HTTP 403 means the app is refused the channel.
package com.alibaba.analytics.utils;

import com.alibaba.analytics.core.Variables;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TnetUtils {
    public static class TnetBizResponse {
        public String data;
        public long rt;
        public int errCode;
        private boolean success;
        private boolean denyService;

        public boolean isSuccess() {
            return success;
        }

        public boolean isDenyService() {
            return denyService;
        }
    }

    public static byte[] getTnetPackRequest(Map<String, String> eventLogs) {
        if (eventLogs == null || eventLogs.isEmpty()) {
            return null;
        }
        return GzipUtils.rc4(GzipUtils.gzip(JSON.toJSONString(eventLogs).getBytes(StandardCharsets.UTF_8)), GzipUtils.RC4_KEY);
    }

    public static TnetBizResponse sendRequest(byte[] pack) {
        Map<String, Object> body = new HashMap<>();
        body.put("tnet", pack);
        HttpUtils.HttpResponse http = HttpUtils.sendRequest(2, Variables.getInstance().getTransferUrl(), body, false);
        TnetBizResponse response = new TnetBizResponse();
        response.rt = http.rt;
        response.errCode = http.httpResponseCode;
        response.denyService = http.httpResponseCode == 403;
        if (http.data != null) {
            response.data = new String(http.data, StandardCharsets.UTF_8);
            try {
                JSONObject json = JSON.parseObject(response.data);
                response.success = http.httpResponseCode == 200 && json.getBooleanValue("success");
                if (json.containsKey("code")) {
                    response.errCode = json.getIntValue("code");
                }
            } catch (Exception e) {
                response.success = false;
            }
        }
        return response;
    }
}
