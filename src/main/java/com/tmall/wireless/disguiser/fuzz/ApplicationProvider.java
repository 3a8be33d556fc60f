/*
 * Returns the process's Application without needing a Context by reading the initial application
 * from Android's ActivityThread through reflection, then caching it in a static field.
 */
package com.tmall.wireless.disguiser.fuzz;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 提供获取 Application 对象的辅助类
 */
public class ApplicationProvider {

    private static Application application;

    /**
     * Synchronized so that concurrent first calls load only once; a failed load returns null, is
     * not cached, and the next call retries.
     */
    public static synchronized Application getApplication() {
        if (application == null) {
            application = loadApplication();
        }
        return application;
    }

    private static Application loadApplication() {
        Application application = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method activityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            Field mInitialApplicationField = activityThreadClass.getDeclaredField("mInitialApplication");
            mInitialApplicationField.setAccessible(true);
            Object activityThread = activityThreadMethod.invoke(null);
            application = (Application) mInitialApplicationField.get(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }
}
