// Stand-in for the Triver render's embed-view provider, which the render registers for the page's start
// params (no embedded native views are made here: nothing asks it for one).
package com.alibaba.triver.triver_render.render;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;

public class WVEmbedViewProvider implements EmbedViewProvider {
    private final Bundle mStartParams;

    public WVEmbedViewProvider(Bundle startParams) {
        mStartParams = startParams;
    }

    public Bundle getStartParams() {
        return mStartParams;
    }
}
