// Stand-in for the Ariver app's fragment manager (pages as fragments in a container; no render here).
package com.alibaba.ariver.app.activity;

import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;

public class DefaultFragmentManager implements IFragmentManager {
    public DefaultFragmentManager(App app, int containerId, FragmentActivity activity) {
    }
}
