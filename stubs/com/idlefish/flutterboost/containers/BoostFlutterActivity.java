// Stand-in for FlutterBoost's BoostFlutterActivity: the screen that would host a Flutter page
// (no Flutter engine here), with its intent builder (obfuscated name a_2).
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no body, so the screen this intent opens shows nothing; FlutterBoost's activity attaches a
 * Flutter view for the url.
 */
public class BoostFlutterActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_BACKGROUND_MODE = "background_mode";

    public enum BackgroundMode {
        opaque, transparent
    }

    /** NewEngineIntentBuilder */
    public static class a_2 {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private String url = "";
        private Map<String, Object> params = new HashMap<>();
        private BackgroundMode backgroundMode = BackgroundMode.opaque;

        public a_2(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        /** url */
        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        /** params */
        public a_2 a(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        /** backgroundMode */
        public a_2 a(BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode;
            return this;
        }

        /** build */
        public Intent a(Context context) {
            Intent intent = new Intent(context, activityClass);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_PARAMS, params instanceof Serializable ? (Serializable) params : new HashMap<>(params));
            intent.putExtra(EXTRA_BACKGROUND_MODE, backgroundMode.name());
            return intent;
        }
    }
}
