// Stand-in for the Taobao UIKit's TRecyclerView: a RecyclerView that features can be added to;
// with a SmoothRecyclerScrollFeature, scrollToPosition scrolls smoothly.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;

public class TRecyclerView extends RecyclerView {

    private boolean smoothScroll;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean addFeature(SmoothRecyclerScrollFeature feature) {
        smoothScroll = true;
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        if (smoothScroll) {
            smoothScrollToPosition(position);
        } else {
            super.scrollToPosition(position);
        }
    }
}
