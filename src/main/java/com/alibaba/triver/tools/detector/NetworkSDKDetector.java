/*
 * Reports the network SDK as present when the anetwork.channel.degrade.a class loads and as
 * FAIL_EMPTY otherwise, and tags the result as a core SDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class NetworkSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("anetwork.channel.degrade.a");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
            return;
        }
        result.code = "SUCCESS";

    }

    @Override
    public Result getResult() {
        result.tag = "networkSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
