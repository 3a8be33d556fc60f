/*
 * Fragment subclass of FlutterFragment whose Builder hands ALiFlutterFragment.class to the parent
 * builder's constructor.
 */
package com.alibaba.aliflutter.container;

import com.idlefish.flutterboost.containers.FlutterFragment;

public class ALiFlutterFragment extends FlutterFragment {

    private static final String TAG = "ALiFlutterFragment";

    public static class Builder extends FlutterFragment.a_2 {

        public Builder() {
            super(ALiFlutterFragment.class);
        }

    }
}
