// Stand-in for the Ariver engine's Render (a page's view; the stand-in has no renderer).
package com.alibaba.ariver.engine.api;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;

public interface Render {
    View getView();

    int getScrollY();

    void reload();

    void setScrollChangedCallback(ScrollChangedCallback callback);

    Bitmap getCapture(int mode);
}
