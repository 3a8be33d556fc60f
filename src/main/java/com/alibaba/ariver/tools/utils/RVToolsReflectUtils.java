package com.alibaba.ariver.tools.utils;

import java.lang.reflect.Method;

/**
 * 反射的工具方法
 */
public class RVToolsReflectUtils {

    private RVToolsReflectUtils() {
    }

    /**
     * 调用静态方法
     *
     * @param clazz      需要使用反射的类
     * @param methodName 需要使用反射方法的name
     * @param types      反射方法的参数类型
     * @param args       反射方法的参数
     * @return Object
     */
    public static Object callStaticMethod(Class<?> clazz, String methodName,
                                          Class<?>[] types, Object[] args) {
        Object result = null;
        try {
            Method m = clazz.getDeclaredMethod(methodName, types);
            m.setAccessible(true);
            result = m.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调用方法
     *
     * @param object     对象
     * @param methodName 方法名
     * @param types      参数类型，可为 null
     * @param args       参数
     * @return Object
     */
    public static Object callMethod(Object object, String methodName,
                                    Class<?>[] types, Object[] args) {
        Object result = null;
        try {
            // Looks up declared methods on the runtime class only. When types is null it resolves
            // the no-argument overload. Any failure returns null.
            Method m = null;
            if (types != null) {
                m = object.getClass().getDeclaredMethod(methodName, types);
            } else {
                m = object.getClass().getDeclaredMethod(methodName);
            }
            m.setAccessible(true);
            result = m.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
