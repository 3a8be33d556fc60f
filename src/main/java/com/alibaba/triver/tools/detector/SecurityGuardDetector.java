/*
 * Checks, in order, that a security guard manager, the security body SDK and the avmp component
 * can each be loaded by name. The first missing piece stops detection with its own failure
 * message. The code becomes SUCCESS only when all three load.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class SecurityGuardDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        // detect sgsdk
        try {
            // Either of two manager class names is accepted, and the guard is reported missing
            // only when both fail to load.
            Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
        } catch (Throwable t) {
            try {
                Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            } catch (Throwable t1) {
                result.code = "FAIL_EMPTY";
                result.message = "无线保镖未接入";
                return;
            }
        }

        // detect securitybody
        try {
            Class.forName("com.alibaba.wireless.security.open.securitybodysdk.ISecurityBodyPageTrack");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "核身SDK未接入";
            return;
        }

        // detect avmp
        try {
            Class.forName("com.alibaba.wireless.security.open.avmp.IAVMPSoftCertComponent");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "avmp未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.CORESDK;
        return result;
    }
}
