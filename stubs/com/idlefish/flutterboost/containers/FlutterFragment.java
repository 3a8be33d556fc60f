// Stand-in for FlutterBoost's FlutterFragment: the fragment that would host a Flutter page (no
// Flutter engine here), with its builder (obfuscated name a_2).
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment with no Flutter content; its builder creates the given subclass reflectively and puts
 * the url and params (copied into a HashMap when not Serializable) into its arguments.
 */
public class FlutterFragment extends Fragment {
    public static final String ARG_URL = "url";
    public static final String ARG_PARAMS = "params";

    /** NewEngineFragmentBuilder */
    public static class a_2 {
        private final Class<? extends FlutterFragment> fragmentClass;
        private String url = "";
        private Map<String, Object> params = new HashMap<>();

        public a_2(Class<? extends FlutterFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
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

        /** build */
        public <T extends FlutterFragment> T a() {
            try {
                @SuppressWarnings("unchecked")
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                args.putSerializable(ARG_PARAMS, params instanceof Serializable ? (Serializable) params : new HashMap<>(params));
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
