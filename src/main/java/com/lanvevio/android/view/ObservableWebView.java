/*
 * Extends the com.uc.webview WebView to pass scroll changes to an optional listener. The core
 * scroll hook runs the normal scroll handling and then reports both the new and old positions and
 * the change between them. One callback at a time is held, and setting a new one replaces the old.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.uc.webview.export.WebView;

public class ObservableWebView extends WebView {

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * UC在coreScrollChanged里面实现
     */
    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        // The base scroll handling runs first, and the listener is called afterwards.
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t, oldl, oldt);
            // The deltas are new minus old positions. For example, a scroll from top 100 to 160
            // reports dy 60, and scrolling back up gives a negative dy.
            scrollCallback.onScrollDelta(l - oldl, t - oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollDelta(int dx, int dy);
    }

    /**
     * Null means no listener is notified; passing null to the setter removes the current one.
     */
    private OnScrollChangedListener scrollCallback;

    public OnScrollChangedListener getOnScrollChangedCallback() {
        return scrollCallback;
    }

    public void setOnScrollChangedCallback(
            final OnScrollChangedListener onScrollChangedCallback) {
        this.scrollCallback = onScrollChangedCallback;
    }
}
