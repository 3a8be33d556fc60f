/*
 * Builds and recognizes a downgrade marker response: getDowngradeResponse returns success false
 * with ERR_DOWNGRADE_TO_DEFAULT_REQUEST.
 */
package com.alibaba.triver.appinfo.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.List;

public class RequestUtils {

    private static final String ERROR_CODE_DOWNGRADE_TO_DEFAULT = "ERR_DOWNGRADE_TO_DEFAULT_REQUEST";

    public static CommonResponse<List<TriverAppModel>, JSONObject> getDowngradeResponse() {
        CommonResponse response = new CommonResponse();
        response.success = false;
        response.errorCode = ERROR_CODE_DOWNGRADE_TO_DEFAULT;
        response.errorMsg = "出现异常降级到mtop请求";
        return response;
    }

    /**
     * True for a null response or that exact code only; every other failure code returns false.
     */
    public static boolean needDowngrade(CommonResponse<List<TriverAppModel>, JSONObject> response) {
        return response == null || TextUtils.equals(ERROR_CODE_DOWNGRADE_TO_DEFAULT, response.errorCode);
    }
}
