/*
 * Holds a payment outcome read either from an Intent's string extras or from a result map. Both
 * constructors also build alipayResult, a JSON-shaped string of result, memo and code. Each
 * constructor catches any exception and logs it, so fields it did not reach stay null.
 * StdTradePayBridgeExtension compares code against the constants here to pick a message.
 */
package com.alibaba.ariver.pay;

import android.content.Intent;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class ResultInfo {
    // 状态码
    static final String RESULT_CODE_SUCCESS = "9000";
    static final String RESULT_CODE_WORKING = "8000";
    static final String RESULT_CODE_FAIL = "4000";
    static final String RESULT_PARAM_WRONG = "4001";
    static final String RESULT_CODE_CANCEL = "6001";
    static final String RESULT_CODE_NETWORK_ERROR = "6002";
    static final String RESULT_CODE_UNKNOWN_RESULT = "6004";
    // 状态码, 除成功外还可能是： 网络错误，处理中，取消，未知支付结果，参数错误，操作失败
    public String code;
    // 备注
    public String memo;
    public String result;

    // result、memo、code拼成的JSON串
    public String alipayResult;
    // 时间
    public String openTime;
    // 扩展信息
    public String extendIndo;
    public String netError;

    /**
     * Reads six extras, and a missing extra leaves its field null. Values are joined into
     * alipayResult as they are, so result "ok", memo null and code "9000" give
     * {"result":"ok","memo":"null","code":"9000"}.
     */
    public ResultInfo(Intent intent) {
        try {
            code = intent.getStringExtra("resultStatus");
            memo = intent.getStringExtra("memo");
            result = intent.getStringExtra("result");
            openTime = intent.getStringExtra("openTime");
            extendIndo = intent.getStringExtra("extendInfo");
            netError = intent.getStringExtra("netError");
            alipayResult = "{" + "\"result\":\"" + result + "\","
                + "\"memo\":\"" + memo + "\"," + "\"code\":\"" + code + "\"" + "}";

        } catch (Exception e) {
            RVLogger.w(ResultInfo.class.getSimpleName(), "Result parse error!=" + e.getMessage());
        }
    }

    /**
     * Only resultStatus, memo and result are read, so openTime, extendIndo and netError stay null.
     * A null map throws on the first get, which is logged, and every field stays null.
     */
    public ResultInfo(Map<String, String> resultMap) {
        try {
            code = resultMap.get("resultStatus");
            memo = resultMap.get("memo");
            result = resultMap.get("result");
            alipayResult = "{" + "\"result\":\"" + result + "\","
                + "\"memo\":\"" + memo + "\"," + "\"code\":\"" + code + "\"" + "}";
        } catch (Exception e) {
            RVLogger.w(ResultInfo.class.getSimpleName(), "Result parse error!=" + e.getMessage());
        }
    }
}
