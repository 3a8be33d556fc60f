// Stand-in for the Triver kit API's page-load proxy: gives a page its title bar, loading and error views.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;

public interface IPageLoadProxy {
    ITitleBar getTitleBar(Context context, TinyApp tinyApp);

    ITitleBar attachPage(ITitleBar titleBar, Page page);

    int getDefaultTitleBarHeight(Context context, TinyApp tinyApp);

    ILoadingView getLoadingView(Context context, Page page);

    View getErrorView(Context context, Page page, ErrorInfo errorInfo);
}
