// Stand-in for the Triver kit API's app-load proxy: the loading and error views shown over a mini app
// while it loads.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;

public interface IAppLoadProxy {
    void showAppLoading(View parent, TinyApp app, EntryInfo entryInfo);

    void updateAppInfo(View parent, EntryInfo entryInfo);

    void hideAppLoading(View parent);

    void onRenderSuccess(View parent);

    boolean isShowLoading(View parent);

    boolean isShowError(View parent);

    void onAppLoadError(View parent, TinyApp app, ErrorInfo errorInfo);

    void removeAppLoadError(View parent, TinyApp tinyApp);

    View getErrorView(Context context, Page page, ErrorInfo errorInfo);
}
