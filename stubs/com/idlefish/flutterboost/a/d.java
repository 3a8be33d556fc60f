// Stand-in for FlutterBoost's INativeRouter (obfuscated name d, as the code imports it): how
// Flutter asks the app to open a page.
package com.idlefish.flutterboost.a;

import android.content.Context;

import java.util.Map;

public interface d {
    void openContainer(Context context, String url, Map<String, Object> urlParams, int requestCode,
                       Map<String, Object> exts);
}
