/*
 * Treats the downloader as initialized when the static Configuration.sContext is non-null. It
 * reports SUCCESS or FAIL_UNINIT, or EXCEPTION with the thrown message if reading the field fails.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.downloader.Configuration;

public class DownloderEnvDetector implements Detector{

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            if (Configuration.sContext != null) {
                this.result.code = "SUCCESS";
            } else {
                this.result.code = "FAIL_UNINIT";
                this.result.message = "downloader未初始化";
            }
        } catch (Throwable throwable){
            this.result.code = "EXCEPTION";
            this.result.message = throwable.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "downloderSDK";
        result.type = Type.COREENV;
        return result;
    }
}
