/*
 * Turns either showErrorView call into an ErrorInfo, asks IPageLoadProxy for a matching view, and
 * lays it full-size over the page container's root view. Both entry points end in
 * showErrorViewInternal. The view it adds gets the R.id.previous_error_view id, so a later show
 * removes and replaces it and hideErrorView finds it by the same id. Missing links in the page,
 * context, container or view chain make show and hide do nothing.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.R;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.impl.TriverErrorView;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;

import java.util.Map;

/**
 * 错误界面，用来显示错误页
 *
 */
public class TriverPageErrorView implements ErrorView, TriverErrorView {

    private Context mContext;

    public TriverPageErrorView(Context context) {
        mContext = context;
    }

    @Override
    public boolean enableShowErrorPage() {
        // Always true, so the error page is never suppressed by this implementation.
        return true;
    }

    @Override
    public void showErrorView(Page page, String info, int errorCode, String errorMsg, String subTitle) {
        IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = Integer.toString(errorCode);
        errorInfo.errorMsg = errorMsg;
        // The title mirrors the message and the button always goes back; no default texts are
        // filled in on this path.
        errorInfo.errorTitle = errorInfo.errorMsg;
        errorInfo.subTitle = subTitle;
        errorInfo.buttonAction = ErrorInfo.buttonActionType.back;
        showErrorViewInternal(page, errorInfo);
    }

    @Override
    public void showErrorView(Page page, int errorType, String errorCode, String errorTitle, String errorSubTitle, String errorIconUrl) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = errorCode;
        errorInfo.errorMsg = errorTitle;
        errorInfo.subTitle = errorSubTitle;
        errorInfo.errorLogo = errorIconUrl;
        // Type 1 offers refresh and the first wait tip; type 2 offers back and the second wait
        // tip; type 3 offers an update button. Blank title or subtitle texts are replaced with
        // localised defaults. Any other type leaves buttonAction at its ErrorInfo default and
        // fills in no texts.
        switch (errorType) {
            case 1:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.refresh;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.triver_wait_title);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_wait_tip);
                }
                break;
            case 2:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.back;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.triver_wait_title);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_wait_tip2);
                }
                break;
            case 3:
                errorInfo.buttonAction = ErrorInfo.buttonActionType.update;
                Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                String commonDownloadUrl = "https://promo.example/act/snipcode.html";
                // The configured updateUrl is used only when the config group exists and the value
                // is non-empty; otherwise the fixed address above stays.
                if (commonConfig != null && !TextUtils.isEmpty(commonConfig.get("updateUrl"))) {
                    commonDownloadUrl = commonConfig.get("updateUrl");
                }
                errorInfo.buttonText = InternationalUtil.getString(mContext, R.string.triver_update_tip);
                errorInfo.buttonUrl = commonDownloadUrl;
                if (TextUtils.isEmpty(errorInfo.errorMsg)) {
                    errorInfo.errorMsg = InternationalUtil.getString(mContext, R.string.triver_version_too_lower);
                }
                if (TextUtils.isEmpty(errorInfo.subTitle)) {
                    errorInfo.subTitle = InternationalUtil.getString(mContext, R.string.triver_must_update_info);
                }
                break;
            default:
                break;
        }
        // Copied after the switch so the title also picks up a default message filled in above.
        errorInfo.errorTitle = errorInfo.errorMsg;
        showErrorViewInternal(page, errorInfo);
    }

    private void showErrorViewInternal(Page page, ErrorInfo errorInfo) {
        IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
        if (page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null && page.getPageContext().getPageContainer().getView() != null) {
            ViewGroup pageContainerView = page.getPageContext().getPageContainer().getView();
            // Any earlier error view is removed first, so repeated calls replace it and don't
            // stack views.
            View previousErrorView = pageContainerView.findViewById(R.id.previous_error_view);
            if (previousErrorView != null) {
                pageContainerView.removeView(previousErrorView);
            }
            View errorView = pageLoadProxy.getErrorView(mContext, new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())), errorInfo);
            // The fixed id is what lets the next show or hideErrorView locate this view.
            errorView.setId(R.id.previous_error_view);
            pageContainerView.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void hideErrorView(Page page) {
        // Uses the same null chain and id as showErrorViewInternal; it does nothing when no error
        // view is present.
        if (page != null && page.getPageContext() != null && page.getPageContext().getPageContainer() != null && page.getPageContext().getPageContainer().getView() != null) {
            ViewGroup pageContainerView = page.getPageContext().getPageContainer().getView();
            View previousErrorView = pageContainerView.findViewById(R.id.previous_error_view);
            if (previousErrorView != null) {
                pageContainerView.removeView(previousErrorView);
            }
        }
    }
}
