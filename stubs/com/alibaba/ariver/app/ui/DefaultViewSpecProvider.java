// Stand-in for the Ariver app's default ViewSpecProvider (sizes in px, from the activity's density).
package com.alibaba.ariver.app.ui;

import android.app.Activity;

import com.alibaba.ariver.app.api.ui.ViewSpecProvider;

public class DefaultViewSpecProvider implements ViewSpecProvider {
    private final Activity activity;

    public DefaultViewSpecProvider(Activity activity) {
        this.activity = activity;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected int getTitleBarHeight() {
        return dp(48);
    }

    protected int getTabBarHeight() {
        return dp(49);
    }

    private int dp(int value) {
        return activity == null ? value : (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public int getTitleBarHeightSpec() {
        return getTitleBarHeight();
    }

    @Override
    public int getTabBarHeightSpec() {
        return getTabBarHeight();
    }
}
