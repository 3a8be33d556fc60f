// Stand-in for the Triver kit API's loading title action.
package com.alibaba.triver.kit.api.widget.action;

public interface ILoadingAction {
    void showLoading();

    void hideLoading();
}
