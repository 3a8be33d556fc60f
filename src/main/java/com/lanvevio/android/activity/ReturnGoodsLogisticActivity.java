/*
 * Shows after-sales logistics and refund progress for one return order as a vertical list.
 * setViewStatus attaches an empty adapter, then loadLogistics sends the request. A successful
 * response replaces the adapter's data and redraws the list. loadLogistics is public, so it can be
 * run again for the same return id.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.ReturnGoodsLogisticsAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.RmaRefundLogistices;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;

import org.json.JSONObject;

/**
 * 退货物流与退款进度：按退货单号从服务端取进度，逐条列出。
 */
@Route(path = "/trade/ReturnGoodsLogisticActivity")
public class ReturnGoodsLogisticActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ReturnGoodsLogisticsAdapter adapter;
    private String rmaId;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // A null intent or a missing extra leaves rmaId null, and loadLogistics then sends it as
        // an empty string.
        if (intent != null) {
            rmaId = intent.getStringExtra("intent_extra_rma_id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_return_goods_logistic);
        recyclerView = (RecyclerView) findViewById(R.id.return_goods_logistic_recycler_view);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.return_goods_logistic_title);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The adapter exists before the request is sent, so the response callback always has one
        // to fill.
        adapter = new ReturnGoodsLogisticsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        loadLogistics();
    }

    public void loadLogistics() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_After_Sales_Logistics(rmaId == null ? "" : rmaId), new ResponseListener(this) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // optInt gives 0 for a missing errorNum, so only an explicit non-zero value shows
                // the error toast. In that case the rows already shown stay in place.
                if (response.optInt("errorNum") == 0) {
                    adapter.setLogistics(RmaRefundLogistices.Companion.getLogisticsFromJsonObj(response));
                    // The full refresh comes right after the data is set, so every row is redrawn
                    // from the new data.
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.optString("errorInfo"));
                }
            }
        });
    }
}
