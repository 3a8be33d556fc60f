/*
 * Supplies view dimensions for the default view spec: the title bar height comes from the
 * page-load proxy and is cached on the first call, while the tab bar height is left to the
 * superclass.
 */
package com.alibaba.triver.content;

import android.app.Activity;

import com.alibaba.ariver.app.ui.DefaultViewSpecProvider;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;

public class ViewSpecProviderImpl extends DefaultViewSpecProvider {

    /**
     * Boxed so null means the height has not been fetched yet.
     */
    private Integer mTitleBarHeight;
    private TinyApp mApp;

    public ViewSpecProviderImpl(Activity activity, TinyApp app) {
        super(activity);
        mApp = app;
    }

    @Override
    protected int getTitleBarHeight() {
        if (mTitleBarHeight == null) {
            // Only the first call reaches the proxy; later calls return the cached value.
            mTitleBarHeight = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getActivity(), mApp);
        }
        return mTitleBarHeight;
    }

    @Override
    protected int getTabBarHeight() {
        return super.getTabBarHeight();
    }
}
