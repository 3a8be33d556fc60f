/*
 * Runs a payment through the SDK's PayTask on the calling thread and turns the returned map into a
 * JSON reply. tradePay checks that the activity is alive and then checks its params. It builds or
 * rewrites the order string through TradePayUtil, with isAlipay true and an empty user token, and
 * then calls payV2. handleStandardPayResult wraps the map in a ResultInfo and adds a message
 * chosen by result code.
 */
package com.alibaba.ariver.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class StdTradePayBridgeExtension implements BridgeExtension {

    /**
     * payV2 returns its result map directly, so this executor thread waits until the payment flow
     * returns before the callback is answered.
     */
    @ActionFilter
    @ThreadType(ExecutorType.URGENT)
    public void tradePay(@BindingApiContext ApiContext apiContext, @BindingParam("tradeNO") String tradeNO,
                         @BindingParam("orderStr") String orderStr, @BindingNode(App.class) App app,
                         @BindingCallback BridgeCallback callback) {
        Activity activity = apiContext.getActivity();
        // The activity check comes before the param check, so a finishing activity yields
        // UNKNOWN_ERROR even when the params are also empty.
        if (activity == null || activity.isFinishing()) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        if (TextUtils.isEmpty(orderStr) && TextUtils.isEmpty(tradeNO)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        String appId = "";
        if (app != null) {
            appId = app.getAppId();
        }

        // orderStr takes precedence. A tradeNO-only call gets app_name="alipay" and no
        // extern_token, because the token passed is "".
        if (!TextUtils.isEmpty(orderStr)) {
            // 处理orderStr, 增加tinyAppId等参数
            orderStr = TradePayUtil.processBizContext(orderStr, appId);
        } else if (!TextUtils.isEmpty(tradeNO)) {
            // 拼装payinfo
                orderStr = TradePayUtil.buildPayInfoStr(tradeNO, activity, appId, true, "");
        }

        Map<String, String> result = new PayTask(activity).payV2(orderStr, true);
        handleStandardPayResult(result, callback);
    }

    /**
     * A null map sends no response at all. Otherwise one JSON reply is sent, whether or not a
     * message matched.
     */
    private void handleStandardPayResult(Map<String, String> statusMap, BridgeCallback callback) {
        if (statusMap != null) {
            final ResultInfo result = new ResultInfo(statusMap);
            JSONObject res = new JSONObject();
            res.put("resultCode", result.code);
            // The same status value is sent under both resultCode and code.
            res.put("code", result.code);
            res.put("result", result.result);
            res.put("memo", result.memo);
            // The success message needs a non-null result as well. A success code with a null
            // result, or any code not listed here, gets no msg key.
            if (ResultInfo.RESULT_CODE_SUCCESS.equals(result.code) && result.result != null) {
                res.put("msg", "支付成功");
            } else if (ResultInfo.RESULT_CODE_WORKING.equals(result.code)) {
                res.put("msg", "正在处理中");
            } else if (ResultInfo.RESULT_CODE_UNKNOWN_RESULT.equals(result.code)) {
                res.put("msg", "未知支付结果");
            } else if (ResultInfo.RESULT_CODE_CANCEL.equals(result.code)) {
                res.put("msg", "取消支付");
            } else if (ResultInfo.RESULT_CODE_FAIL.equals(result.code)) {
                res.put("msg", "支付订单失败");
            } else if (ResultInfo.RESULT_CODE_NETWORK_ERROR.equals(result.code)) {
                res.put("msg", "网络连接出错");
            } else if (ResultInfo.RESULT_PARAM_WRONG.equals(result.code)) {
                res.put("msg", "支付参数错误");
            }
            callback.sendJSONResponse(res);
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
