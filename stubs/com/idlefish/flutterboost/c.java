// Stand-in for FlutterBoost (obfuscated name c, as the code imports it). There is no Flutter
// engine here: init keeps the platform, tells the listener an engine is about to be created,
// and no engine is ever created (onEngineCreated never comes), so Flutter pages stay closed.
// f() gives the activity on top, tracked from the application's lifecycle callbacks.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import io.flutter.embedding.android.FlutterView;

public class c {
    private static final c INSTANCE = new c();
    private e platform;
    private WeakReference<Activity> currentActivity;

    public static c a() {
        return INSTANCE;
    }

    /** init(platform) */
    public void a(e platform) {
        this.platform = platform;
        if (platform == null) {
            return;
        }
        if (platform.application != null) {
            platform.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    currentActivity = new WeakReference<>(activity);
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    currentActivity = new WeakReference<>(activity);
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                    if (currentActivity != null && currentActivity.get() == activity) {
                        currentActivity = null;
                    }
                }
            });
        }
        // With any start mode but the immediate one not even beforeCreateEngine is called, and
        // onPluginsRegistered and onEngineDestroy never come; FlutterBoost calls these around its
        // engine's life.
        if (platform.whenEngineStart == b_2.a && platform.lifecycleListener != null) {
            platform.lifecycleListener.beforeCreateEngine();
        }
    }

    /** currentActivity() */
    public Activity f() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** BoostLifecycleListener */
    public interface a_2 {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    /** ConfigBuilder */
    public static class b_2 {
        /** IMMEDIATELY */
        public static final int a = 0;
        /** ANY_ACTIVITY_CREATED */
        public static final int b = 1;
        /** FLUTTER_ACTIVITY_CREATED */
        public static final int c_3 = 2;

        private final e platform = new e();

        public b_2(Application application, com.idlefish.flutterboost.a.d router) {
            platform.application = application;
            platform.router = router;
        }

        /** isDebug */
        public b_2 a(boolean isDebug) {
            platform.isDebug = isDebug;
            return this;
        }

        /** whenEngineStart */
        public b_2 a(int whenEngineStart) {
            platform.whenEngineStart = whenEngineStart;
            return this;
        }

        /** lifecycleListener */
        public b_2 a(a_2 listener) {
            platform.lifecycleListener = listener;
            return this;
        }

        /** renderMode */
        public b_2 a(FlutterView.RenderMode renderMode) {
            platform.renderMode = renderMode;
            return this;
        }

        /** build */
        public e a() {
            return platform;
        }
    }
}
