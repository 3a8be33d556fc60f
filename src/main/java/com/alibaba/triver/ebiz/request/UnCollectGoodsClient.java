/*
 * Removes a collected item through UnCollectGoodsParam and reports the outcome as a Boolean. The
 * success value is either true or null. The failure value is always null.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class UnCollectGoodsClient extends AsyncRequestClient<UnCollectGoodsParam, Boolean, Boolean> {

    public UnCollectGoodsClient(UnCollectGoodsParam params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] content) {
        Boolean result = null;
        try {
            // Null or empty content returns null before any decoding, so nothing is thrown on that
            // input.
            if (content == null || content.length == 0) {
                return result;
            }
            JSONObject resultJson = JSON.parseObject(new String(content));
            // If the body parses to null, this line throws NullPointerException. The catch below
            // absorbs it, and null is returned.
            JSONObject data = resultJson.getJSONObject("data");
            if (data == null) {
                return result;
            }
            // Only the presence of a "data" object is checked; its contents are never read. For
            // example, {"data":{}} gives true and {"ret":[]} gives null.
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected Boolean configFailureResponse(byte[] content) {
        return null;
    }
}
