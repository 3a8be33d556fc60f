/*
 * Order-specific search page built on SearchActivity. It switches history storage to its own key
 * and sets its own query hint. It turns off the default-hint and find-list requests. A submit
 * saves the query to history, then hands it to the order results page and finishes.
 */
package com.lanvevio.android.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.StringUtils2;

/**
 * 交易搜索
 */
@Route(path = "/trade/OrderSearchActivity")
public class OrderSearchActivity extends SearchActivity {

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Set before refreshHistory so the list shown is read from the order-specific history
        // store.
        historyKey = "key_search_history_order";
        searchView.setQueryHint("搜索商品名称/完整订单号");
        refreshHistory();
        setTensionAnim(listLayout);
    }

    @Override
    public void requestDefaultHint() {
        // order nothing
    }

    @Override
    public void requestFindList() {
        // order nothing
    }

    /**
     * 切换展示标题
     */
    @Override
    public void showHistoryHeader() {
        super.showHistoryHeader();
        if (headerTitleView != null) {
            headerTitleView.setText("最新搜索");
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submit inside the throttle window is ignored; every path returns false.
        if (!ClickThrottle.isThrottled()) {
            if (StringUtils2.isEmpty(query)) {
                showToast("请输入搜索关键字");
                return false;
            }
            // Only non-empty queries reach history; the extra value is null.
            saveHistory(query, null);

            startSearch(query, "");
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void startSearch(String key, String extraParam) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_app_search_key", key);
        ActivityRouter.openMyOrderSearchAll(getActivity(), bundle);
        // Finishing hands the back stack to the results page, which can reopen this page through
        // its search bar.
        finish();
    }
}
