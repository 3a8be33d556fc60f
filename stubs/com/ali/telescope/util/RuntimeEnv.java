// Stand-in for the Telescope performance SDK's runtime environment (com.ali.telescope): the application it runs in.
package com.ali.telescope.util;

import android.app.Application;

public class RuntimeEnv {
    private static volatile RuntimeEnv current;

    public final Application application;

    public RuntimeEnv(Application application) {
        this.application = application;
    }

    /** Set when the SDK starts; null before. */
    public static RuntimeEnv current() {
        return current;
    }

    public static void init(Application application) {
        current = new RuntimeEnv(application);
    }
}
