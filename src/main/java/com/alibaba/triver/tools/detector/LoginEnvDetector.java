/*
 * Decides whether the login session is set up. It first reads Login.session directly; if that
 * yields null or throws, it reads the session field of a second Login class through reflection.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.login4android.Login;
import com.taobao.login4android.session.ISession;

import java.lang.reflect.Field;

public class LoginEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        try {
            // Anything thrown here is ignored, so a null session and a failed read both fall
            // through to the reflective check.
            ISession session = Login.session;
            if(session != null) {
                result.code = "SUCCESS";
                return;
            }
        } catch (Throwable e) {

        }

        try {
            Class<?> aClass = Class.forName("com.taobao.login4android.api.Login");
            Field session = aClass.getDeclaredField("session");
            session.setAccessible(true);
            // Any failure of the reflective read, such as a missing class or field, is reported as
            // FAIL_EXCEPTION with the thrown message, and a non-null session leads to SUCCESS.
            ISession sessionObj = (ISession) session.get(aClass);
            if(sessionObj == null) {
                result.message = "统一登录sdk未正常初始化";
                result.code = "FAIL_UNINIT";
                return;
            }
        } catch (Throwable throwable) {
            result.code = "FAIL_EXCEPTION";
            result.message = throwable.getMessage();
            return;
        }
        result.code = "SUCCESS";
    }



    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.COREENV;
        return result;
    }
}
