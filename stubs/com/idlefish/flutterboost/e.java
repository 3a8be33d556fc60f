// Stand-in for FlutterBoost's Platform (obfuscated name e, as the code imports it): the settings
// the boost was built with.
package com.idlefish.flutterboost;

import android.app.Application;

import io.flutter.embedding.android.FlutterView;

/**
 * Boost settings as plain fields, without methods.
 */
public class e {
    Application application;
    com.idlefish.flutterboost.a.d router;
    boolean isDebug;
    int whenEngineStart;
    c.a_2 lifecycleListener;
    FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
}
