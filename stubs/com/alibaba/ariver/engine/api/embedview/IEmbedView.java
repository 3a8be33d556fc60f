// Stand-in for Ariver's IEmbedView: a native view embedded in a page (its type, its view, the page's life cycle).
package com.alibaba.ariver.engine.api.embedview;

import android.view.View;

import java.util.Map;

public interface IEmbedView {
    String getType();

    View getView(int width, int height, String viewId, String type, Map<String, String> params);

    void onWebViewResume();

    void onWebViewPause();

    void onDestroy();
}
