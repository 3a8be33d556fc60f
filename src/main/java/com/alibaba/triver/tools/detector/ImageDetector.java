/*
 * Verifies that the image API stack is present by loading five classes in a fixed order. The first
 * class that fails to load decides the FAIL_EMPTY message and ends the check. SUCCESS is recorded
 * only when all five load.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class ImageDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.image.TRImageBridgeExtension");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_image未依赖";
            return;
        }

        try {
            Class.forName("com.taobao.android.miniimage.AriverImageExtension");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "mini_image未依赖";
            return;
        }

        try {
            Class.forName("com.taobao.android.tao.pissarro.PissarroAdapter");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "pissarro未完整接入";
            return;
        }

        try {
            Class.forName("com.a.a.a");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "mini_media_common未完整接入";
            return;
        }

        // This check reports the same message as the third one, so that message alone does not
        // tell which of the two classes failed to load.
        try {
            Class.forName("com.taobao.interact.core.BuildConfig");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "pissarro未完整接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "图片API能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
