/*
 * Forwards every scroll change of the web view to one listener, after WebView has handled it, with
 * the new and old horizontal and vertical offsets in that order.
 */
package com.lanvevio.android.view.stackviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.webview.export.WebView;

/**
 * A WebView that reports its scroll position to one listener (the page's bar follows it).
 */
public class ScrollWebView extends WebView {

    private OnScrollListener mOnScrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener only: a second call replaces the first, and null stops the reports.
     */
    public void setMOnScrollListener(OnScrollListener listener) {
        this.mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChange(int x, int y, int oldX, int oldY);
    }
}
