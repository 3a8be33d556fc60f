/*
 * A WebView that overlays a thin horizontal ProgressBar along its top edge. Every constructor adds
 * the bar, and getProgressbar hands it to code that updates the progress. onScrollChanged moves
 * the bar to the current scroll offset, so it stays at the top of the visible area instead of
 * scrolling away with the page.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lanvevio.android.R;
import com.lanvevio.android.util.DimenUtils;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProgressBar(context);
    }

    @SuppressWarnings("deprecation")
    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView extends AbsoluteLayout, so its children are placed by x and y. The bar starts at
        // 0,0, spans the full width and is 3sp tall in pixels. onScrollChanged relies on these
        // params being AbsoluteLayout ones.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.sp2px(context, 3.0F), 0, 0));
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states));
        addView(progressBar);
    }

    /**
     * 返回进度条，用来供外部浏览器设置进度条进度
     */
    public ProgressBar getProgressbar() {
        return progressBar;
    }

    /**
     * 进度条随滑动而变化
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Copying the new scroll position into x and y keeps the bar pinned to the top-left of
        // what is visible.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
