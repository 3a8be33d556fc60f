/*
 * Shows and hides the page error view on request from mini-app code. Both actions run on the UI
 * thread and return their response through AutoCallback. showErrorView accepts actions 1 to 3 and
 * drives either a TriverErrorView, which takes the action, icon and a string code, or a generic
 * ErrorView with a numeric code. hideErrorView works only with TriverErrorView.
 */
package com.alibaba.triver.alibaba.api;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.impl.TriverErrorView;

public class ErrorPageBridgeExtension implements BridgeExtension{

    /**
     * The string code goes to TriverErrorView and the number 101 to a generic ErrorView.
     */
    private static final String API_ERROR_PAGE_CODE = "API_ERROR_PAGE_CODE";
    private static final int API_ERROR_PAGE_CODE_NUMBER = 101;
    private static final String url = "";
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showErrorView(@BindingParam("icon") String icon,
                      @BindingParam("reason") String reason,
                      @BindingParam("message")  String message,
                      @BindingParam("action") int action,
                      @BindingNode(Page.class) Page page) {
        BridgeResponse result;
        // A missing page answers FORBIDDEN_ERROR before the action value is checked.
        if (page == null) {
            result = BridgeResponse.FORBIDDEN_ERROR;
        } else if (action == 1 || action == 2 || action == 3) {
            ErrorView errorView = page.getPageContext().getErrorView();
            if (errorView instanceof TriverErrorView) {
                ((TriverErrorView) errorView).showErrorView(page, action, API_ERROR_PAGE_CODE, reason, message, icon);
                result = BridgeResponse.SUCCESS;
            } else if (errorView != null) {
                // The generic view gets no icon or action; it receives the url constant and code
                // 101.
                errorView.showErrorView(page, url, API_ERROR_PAGE_CODE_NUMBER, reason, message);
                result = BridgeResponse.SUCCESS;
            } else {
                // A page with no error view answers NOT_FOUND; an action outside 1 to 3 answers
                // INVALID_PARAM without touching any view.
                result = BridgeResponse.NOT_FOUND;
            }
        } else {
            result = BridgeResponse.INVALID_PARAM;
        }
        return result;
    }


    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse hideErrorView(@BindingNode(Page.class) Page page) {
        BridgeResponse result;
        if (page == null) {
            result = BridgeResponse.FORBIDDEN_ERROR;
        }  else {
            ErrorView errorView = page.getPageContext().getErrorView();
            if (errorView instanceof TriverErrorView) {
                ((TriverErrorView) errorView).hideErrorView(page);
                result = BridgeResponse.SUCCESS;
            } else {
                // Unlike showErrorView, this does not handle a generic ErrorView, which answers
                // NOT_FOUND just like a missing view.
                result = BridgeResponse.NOT_FOUND;
            }
        }
        return result;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
