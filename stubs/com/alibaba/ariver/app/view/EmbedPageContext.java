// Stand-in for the Ariver app's page context of a page embedded in another screen: the page's container
// is the embedding view (the subclass gives it and its size); no title bar or error view of its own.
package com.alibaba.ariver.app.view;

import android.app.Activity;

import com.alibaba.ariver.app.api.PageContainer;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.embedview.EmbedViewManager;

public abstract class EmbedPageContext implements PageContext, PageContainer {
    private final Activity mActivity;
    private final EmbedViewManager mEmbedViewManager = new EmbedViewManager();

    public EmbedPageContext(Activity activity) {
        mActivity = activity;
    }

    public abstract int getContentViewWidth();

    public abstract int getContentViewHeight();

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public PageContainer getPageContainer() {
        return this;
    }

    @Override
    public void applyTransparentTitle(boolean transparent) {
    }

    @Override
    public ErrorView getErrorView() {
        return null;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    public EmbedViewManager getEmbedViewManager() {
        return mEmbedViewManager;
    }
}
