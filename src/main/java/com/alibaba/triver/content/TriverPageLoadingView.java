/*
 * Shows a page-level loading view from IPageLoadProxy on top of the page container's root view.
 * The view is created and added on the first show, then kept; later shows update its text, and
 * dismiss only hides it, never removing it. A delayed show hides the view and posts mRunnable to
 * reveal it. dismiss cancels that pending post, so a delayed show that is dismissed early never
 * appears. backPressed consumes back presses while the view is visible, and hides it only if the
 * last show was cancelable.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ILoadingView;

/**
 * Loading界面，用来展示Page级别的loading界面
 *
 */
public class TriverPageLoadingView implements LoadingView {


    private Context mContext;

    private Page mPage;
    private ILoadingView mLoadingView;
    private boolean isCancelable;

    public TriverPageLoadingView(Context context, Page page) {
        mContext = context;
        mPage = page;
    }

    /**
     * Only switches GONE to VISIBLE, so it never alters a view that is already showing.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadingView.getContentView().getVisibility() == View.GONE) {
                mLoadingView.getContentView().setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void show(String loadingText, int delayMs, boolean isCancelable) {
        this.isCancelable = isCancelable;
        if (mLoadingView == null) {
            mLoadingView = RVProxy.get(IPageLoadProxy.class).getLoadingView(mContext, new TriverPageWrapper(mPage, new TriverAppWrapper(mPage.getApp())));
            // Requires the page's context, container and container view to be non-null at the
            // first show; the view is added only once.
            mPage.getPageContext().getPageContainer().getView().addView(mLoadingView.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (mLoadingView != null) {
            mLoadingView.update(loadingText);
            // For example, delayMs 500 hides the view now and shows it 500 ms later unless dismiss
            // runs first; 0 or a negative delay shows it at once.
            if (delayMs > 0) {
                mLoadingView.getContentView().setVisibility(View.GONE);
                mLoadingView.getContentView().postDelayed(mRunnable, delayMs);
            } else {
                if (mLoadingView.getContentView().getVisibility() == View.GONE) {
                    mLoadingView.getContentView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        if (mLoadingView != null) {
            // Cancelling the pending reveal first keeps a delayed show from popping up after
            // dismissal.
            mLoadingView.getContentView().removeCallbacks(mRunnable);
            if (mLoadingView.getContentView().getVisibility() == View.VISIBLE) {
                mLoadingView.getContentView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean backPressed() {
        boolean handled = false;
        // A visible loading view swallows back even when it isn't cancelable, so back can't leave
        // the page while it is showing.
        if(mLoadingView != null &&  mLoadingView.getContentView().getVisibility() == View.VISIBLE) {
            handled = true;
        } else {
            return false;
        }
        if (isCancelable) {
            mLoadingView.getContentView().setVisibility(View.GONE);
        }

        return handled;
    }
}
