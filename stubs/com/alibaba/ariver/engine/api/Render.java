// Stand-in for the Ariver engine's Render (a page's view; the stand-in has no renderer).
package com.alibaba.ariver.engine.api;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;

public interface Render {
    /** The render's id (unique in the process). */
    String getRenderId();

    String getUserAgent();

    /** The node (page) the render shows. */
    com.alibaba.ariver.kernel.api.node.DataNode getPage();

    /** The url the render last loaded. */
    String getCurrentUri();

    String getAppId();

    View getView();

    RVEngine getEngine();

    int getScrollY();

    void reload();

    void setScrollChangedCallback(ScrollChangedCallback callback);

    Bitmap getCapture(int mode);

    /** The activity the render shows in. */
    default android.app.Activity getActivity() {
        return null;
    }
}
