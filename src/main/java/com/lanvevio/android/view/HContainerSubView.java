/*
 * Horizontal container variant whose only change is an empty applyItemWidths, so children keep the
 * widths they were created with instead of an even share of the row.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 子HContainer
 * 不做宽度均分处理,根据Child自适应宽度
 */
public class HContainerSubView extends HContainerView {

    public HContainerSubView(Context context) {
        super(context);
    }

    public HContainerSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HContainerSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void applyItemWidths() {
        // 不做均分宽度处理
    }
}
