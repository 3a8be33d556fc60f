// Stand-in for the UT analytics SDK's upload answer parser: the UT server answers JSON
// {"success": true|false, "ret": "<error code>", "bizCode": "<code>"}.
package com.alibaba.analytics.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ApiResponseParse {
    public static class BizResponse {
        public static BizResponse defaultResponse = new BizResponse();

        public boolean isSuccess;
        public String errCode;
        public String bizCode;
        public long rt;
        public int receiveLen;

        public boolean isSignError() {
            return "SIGNCHECK_ERROR".equals(errCode);
        }

        public boolean isNotFoundSecret() {
            return "NOT_FOUND_SECRET".equals(errCode);
        }
    }

    public static BizResponse parseResult(String result) {
        BizResponse response = new BizResponse();
        try {
            JSONObject json = JSON.parseObject(result);
            response.isSuccess = json.getBooleanValue("success");
            response.errCode = json.getString("ret");
            response.bizCode = json.getString("bizCode");
        } catch (Exception e) {
            response.errCode = "parse_error";
        }
        return response;
    }
}
