// Stand-in for the UT analytics SDK's reflection helper.
package com.alibaba.analytics.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeStaticMethod(Class<?> clazz, String name) {
        try {
            Method method = clazz.getMethod(name);
            return method.invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String name, Object[] args, Class<?>... types) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
