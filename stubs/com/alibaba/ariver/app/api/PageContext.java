// Stand-in for the Ariver app API's PageContext: the views a page is shown in.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.app.api.ui.ErrorView;
import android.app.Activity;
public interface PageContext {
    PageContainer getPageContainer();

    void applyTransparentTitle(boolean transparent);

    ErrorView getErrorView();

    Activity getActivity();

    TitleBar getTitleBar();

    /** The page's embedded native views; a page context without any has none. */
    default com.alibaba.ariver.engine.api.embedview.EmbedViewManager getEmbedViewManager() {
        return null;
    }
}
