/*
 * Adds no behaviour: both constructors pass straight to GCanvasTextureView, so everything comes
 * from that class.
 */
package com.taobao.gcanvas.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧版画布视图名
 */
public class GCanvasView extends GCanvasTextureView {
    public GCanvasView(Context context) {
        super(context);
    }

    public GCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
