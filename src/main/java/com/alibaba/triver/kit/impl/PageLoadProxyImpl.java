/*
 * Builds the page-level chrome for a mini app: it picks the title bar class from the app's frame
 * type, computes the default title bar height, and creates loading and error views. attachPage
 * reuses a title bar whose class already matches the page's frame type. Otherwise it hides the bar
 * and wraps its content view in a bar of the right class, carrying the same view across pages.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.PriTitleBar;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.ToolTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.taobao.uikit.extend.component.TBCircularProgress;

@Keep
public class PageLoadProxyImpl implements IPageLoadProxy {

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp tinyApp) {
        // Tool is checked before pub, and any other frame type gets the private bar.
        if (FrameType.isTool(tinyApp.getAppFrameType())) {
            return new ToolTitleBar(context);
        } else if (FrameType.isPub(tinyApp.getAppFrameType())) {
            return new PubTitleBar(context);
        } else {
            return new PriTitleBar(context);
        }
    }

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        ITitleBar targetTitleBar;
        // Reuse needs an exact match of frame type and bar class. For example, a PubTitleBar
        // handed a tool page is hidden, and its content view is wrapped in a new ToolTitleBar.
        if ((FrameType.isPub(page.getApp().getAppFrameType()) && (titleBar instanceof PubTitleBar)) ||
                (FrameType.isTool(page.getApp().getAppFrameType()) && (titleBar instanceof ToolTitleBar)) ||
                (FrameType.isPri(page.getApp().getAppFrameType()) && (titleBar instanceof PriTitleBar))) {
            targetTitleBar = titleBar;
            targetTitleBar.attachPage(page);
        } else {
            if (FrameType.isTool(page.getApp().getAppFrameType())) {
                titleBar.onHide();
                targetTitleBar = new ToolTitleBar(titleBar.getContentView());
            } else if (FrameType.isPub(page.getApp().getAppFrameType())) {
                titleBar.onHide();
                targetTitleBar = new PubTitleBar(titleBar.getContentView());
            } else {
                titleBar.onHide();
                targetTitleBar = new PriTitleBar(titleBar.getContentView());
            }
            targetTitleBar.attachPage(page);
        }
        return targetTitleBar;
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp tinyApp) {
        int height;
        // Starts from the base dimension. Pri apps, and tool apps whose sub type is neither "14"
        // nor "16", switch to the pri dimension, so a tool app with sub type "14" keeps the base
        // height.
        height = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
        if (tinyApp != null) {
            if (FrameType.isPri(tinyApp.getAppFrameType())) {
                height = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }

            if (FrameType.isTool(tinyApp.getAppFrameType()) && !"14".equals(tinyApp.getAppSubType()) && !"16".equals(tinyApp.getAppSubType())) {
                height = context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }
        }
        // From API 19 the status bar height is added. For example, a 48 px bar with a 24 px status
        // bar gives 72 px. When the ro.miui.notch lookup returns "1", 3 dp is then taken off.
        if (Build.VERSION.SDK_INT >= 19) {
            int barH = CommonUtils.getStatusBarHeight(context);
            height += barH;
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                height -= CommonUtils.dip2px(context, 3);
            }
        }
        return height;
    }

    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        // A 100 dp square circular progress centered in a full-size FrameLayout; update() changes
        // only its progress text.
        final TBCircularProgress progressView = new TBCircularProgress(context);

        final FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(context, 100), CommonUtils.dip2px(context, 100));
        layoutParams.gravity = Gravity.CENTER;
        progressView.setLayoutParams(layoutParams);
        container.addView(progressView);

        return new ILoadingView() {

            @Override
            public void update(String title) {
                progressView.setProgressText(title);
            }

            @Override
            public View getContentView() {
                return container;
            }
        };
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        // The action is bound to the page before its view is built, and the error info is applied
        // afterwards, so the returned view already shows it.
        PriErrorAction errorAction = new PriErrorAction();
        errorAction.attatchPage(page);
        View errorView = errorAction.getView(context);
        errorAction.showErrorInfo(errorInfo, false);
        return errorView;
    }

}
