/*
 * Decides whether the security guard is initialized. It reflects over each SecurityGuardManager
 * variant, looking for a declared field of that variant's IInitializeComponent type that holds a
 * non-null value. The older package is tried first, then the newer one, and a non-null component
 * in either returns SUCCESS at once.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.lang.reflect.Field;

public class SecurityGuardEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        try {
            Class clazz = Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null) {
                // Every declared field is scanned, and the first matching field with a non-null
                // value wins; a matching field that holds null does not stop the loop.
                for (Field field : fields) {
                    String typeName = field.getType().getName();
                    if ("com.taobao.wireless.security.sdk.initialize.IInitializeComponent".equals(typeName)) {
                        field.setAccessible(true);
                        // The Class object is passed as the target, which the reflection API
                        // ignores for a static field; for an instance field it throws, and the
                        // error is caught below.
                        IInitializeComponent component = (IInitializeComponent) field.get(clazz);
                        if (component != null) {
                            result.code = "SUCCESS";
                            return;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Recording the error here does not end detection: both blocks fall through to the
            // final assignment, which replaces code and message with FAIL_INIT whenever no
            // component was found.
            result.code = "Exception";
            result.message = t.getMessage();
        }

        try {
            Class clazz = Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    String typeName = field.getType().getName();
                    if ("com.alibaba.wireless.security.open.initialize.IInitializeComponent".equals(typeName)) {
                        field.setAccessible(true);
                        com.alibaba.wireless.security.open.initialize.IInitializeComponent component = (com.alibaba.wireless.security.open.initialize.IInitializeComponent) field.get(clazz);
                        if (component != null) {
                            result.code = "SUCCESS";
                            return;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }

        result.code = "FAIL_INIT";
        result.message = "无线保镖未正常初始化";
    }

    @Override
    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.COREENV;
        return result;
    }
}
