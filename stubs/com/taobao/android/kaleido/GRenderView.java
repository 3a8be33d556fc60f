// Stand-in for the Kaleido GPU render SDK's GRenderView: the view the pipeline draws into (draws nothing).
package com.taobao.android.kaleido;

import android.content.Context;
import android.view.View;

public class GRenderView extends View {
    private int fillMode;

    public GRenderView(Context context, GRenderContext renderContext) {
        super(context);
    }

    public void setFillMode(int mode) {
        this.fillMode = mode;
    }
}
