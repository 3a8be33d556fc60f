/*
 * Shows after-sale return records in a ListView, with pull-to-refresh and load-more pages.
 * setViewStatus connects the adapter to two lists and loads page 1. Each loadData response is
 * parsed into detail records, and their refund items are flattened into merchandiseList for the
 * adapter. Tapping a row opens either the return detail screen or the logistics submission screen
 * with request code 4112, and a RESULT_OK for that code reloads page 1. Cancelling a record goes
 * through a confirm dialog and then a cancel request that updates the record locally.
 */
package com.lanvevio.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.AfterSaleAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.AfterSaleDetail;
import com.lanvevio.android.entity.AfterSaleMerchandiseDetail;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后服务列表
 */
@Route(path = "/trade/AfterSaleServiceActivity")
public class AfterSaleServiceActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private ListView listView;

    private SmartRefreshLayout refreshLayout;
    private View blankLayout;

    private AfterSaleAdapter adapter;

    private List<AfterSaleDetail> detailList;
    private List<AfterSaleMerchandiseDetail> merchandiseList;

    /**
     * 0 means refresh and 1 means load more; the refresh listeners set it before each loadData
     * call.
     */
    private int loadMode = 0;
    /**
     * Reset to 1 on refresh and incremented before every load-more request is sent.
     */
    private int pageNo = 1;//请求页码

    /**
     * Set from each response's page object; pageSize and currentPage feed the item indices built
     * in buildMerchandiseList.
     */
    private int pageSize;//每页条数
    private int currentPage;//当前第几页
    private int totalPage;//总页数
    private int totalCount;//总条数

    @Override
    protected void initView() {
        setContentView(R.layout.activity_after_sale_layout);

        listView = (ListView) findViewById(R.id.after_sale_lv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        blankLayout = findViewById(R.id.blank_layout);
    }

    @Override
    protected void setViewStatus() {
        adapter = new AfterSaleAdapter(this, itemListener);
        // These two list objects are given to the adapter once and are then filled in place by
        // every load, rather than replaced.
        detailList = new ArrayList<>();
        merchandiseList = new ArrayList<>();

        adapter.setDetails(detailList);
        adapter.setItems(merchandiseList);

        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The first load uses mode 0, so it requests page 1.
        loadData(loadMode);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMode = 1;
        loadData(loadMode);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadMode = 0;
        loadData(loadMode);
    }

    /**
     * @param mode 加载数据的方式：0 下拉刷新，1 上拉加载更多
     */
    private void loadData(final int mode) {

        // Example: a refresh sets pageNo to 1, and two load-mores after it request pages 2 and 3;
        // any other mode keeps the current page.
        switch (mode) {
            case 0:
                pageNo = 1;
                break;
            case 1:
                pageNo++;
                break;
            default:
                break;
        }

        RequestDispatcher.sendGet(ApiActions.ApiApp_ReturnGoodsList(pageNo), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A failed request still ends the pull, so the list can be pulled again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                // A response without a "page" object or a "resultList" array leaves the lists
                // unchanged; the refresh or load-more animation is finished after this block.
                if (null != jsonObject && null != jsonObject.optJSONObject("page")) {
                    JSONObject page = jsonObject.optJSONObject("page");
                    if (page != null) {
                        pageSize = page.optInt("pageSize");//每页条数
                        currentPage = page.optInt("currentPage");//当前第几页
                        totalPage = page.optInt("totalPage");//总页数
                        totalCount = page.optInt("totalCount");//总条数

                        JSONArray jsonArray = page.optJSONArray("resultList");
                        if (null != jsonArray) {
                            // A refresh replaces both lists and turns load-more back on. A
                            // load-more appends only the new records, and it turns load-more off
                            // once currentPage reaches totalPage, e.g. page 3 of 3.
                            switch (mode) {
                                case 0:
                                    detailList.clear();
                                    detailList.addAll(AfterSaleDetail.getAfterSaleDetailListFromJsonArray(jsonArray));
                                    merchandiseList.clear();
                                    // Runs after pageSize and currentPage are read from this
                                    // response, because the item indices are computed from them.
                                    merchandiseList.addAll(buildMerchandiseList(detailList));
                                    refreshLayout.finishRefresh();
                                    refreshLayout.setEnableLoadMore(true);
                                    break;
                                case 1:
                                    List<AfterSaleDetail> list = AfterSaleDetail.getAfterSaleDetailListFromJsonArray(jsonArray);
                                    detailList.addAll(list);
                                    merchandiseList.addAll(buildMerchandiseList(list));
                                    refreshLayout.finishLoadMore();
                                    if (currentPage >= totalPage) {
                                        refreshLayout.setEnableLoadMore(false);
                                    }
                                    break;
                            }
                            adapter.setDetails(detailList);
                            adapter.refresh();
                            // The blank layout appears only when a parsed response leaves no
                            // records; a response without a list keeps the current visibility.
                            if (detailList == null || detailList.isEmpty()) {
                                blankLayout.setVisibility(View.VISIBLE);
                            } else {
                                blankLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Flattens each record's refund items, in order, into one list and marks every item with the
     * index of its parent record. The first item of each record gets showTop. The last item gets
     * showBottom only when the record's status is 3. An empty or null input gives an empty list.
     */
    private List<AfterSaleMerchandiseDetail> buildMerchandiseList(List<AfterSaleDetail> details) {
        List<AfterSaleMerchandiseDetail> merchandiseList = new ArrayList<>();
        if (details != null && !details.isEmpty()) {
            for (int i = 0; i < details.size(); i++) {
                List<AfterSaleMerchandiseDetail> list = details.get(i).getSalRmaRefundList();
                if (list != null && !list.isEmpty()) {
                    for (int j = 0; j < list.size(); j++) {
                        // Example: with pageSize 10 and currentPage 2, the third record (i = 2)
                        // gets index 12. That is its position in detailList when each earlier page
                        // held exactly pageSize records.
                        list.get(j).setIndex((currentPage - 1) * pageSize + i);
                        if (j == 0) {
                            list.get(j).setShowTop(true);
                        }
                        if (j == list.size() - 1 && details.get(i).getStatus() == 3) {
                            list.get(j).setShowBottom(true);
                        }
                    }
                    merchandiseList.addAll(list);
                }
            }
        }

        return merchandiseList;

    }

    private void cancelReturnApply(final int position) {
        // position indexes detailList, and that record's id is the one sent to the cancel
        // endpoint.
        RequestDispatcher.sendGet(ApiActions.ApiApp_CancelRmaApply(detailList.get(position).getId()), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);

                if (null != jsonObject
                        && 0 == jsonObject.optInt("errorNum")) {
                    detailList.get(position).setReturnStatus(7);
                    List<AfterSaleMerchandiseDetail> list = detailList.get(position).getSalRmaRefundList();
                    if (list != null && !list.isEmpty()) {
                        list.get(list.size() - 1).setShowBottom(false);
                        detailList.get(position).setReturnStatusStr("客户已取消");
                    }
                    adapter.refresh();
                }
            }
        });
    }

    public void showCancelDialog(final int position) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        // Confirm dismisses the dialog and sends the cancel request; cancel only dismisses it.
        builder.setMessage("您确定要取消该申请吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelReturnApply(position);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 详情返回刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4112 is the request code used for both screens opened from itemListener, so only their
        // OK results reload from page 1.
        if (resultCode == RESULT_OK && requestCode == 4112) {
            loadData(0);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Given to the adapter. position indexes detailList, and isCrossBorder is passed on to the
     * screen that is opened.
     */
    public interface ItemActionListener {
        void onItemClick(int position, boolean isCrossBorder);

        void onCancelClick(int position, boolean isCrossBorder);
    }

    private ItemActionListener itemListener = new ItemActionListener() {
        @Override
        public void onItemClick(int position, boolean isCrossBorder) {
            AfterSaleDetail detail = detailList.get(position);
            int status = detail.getStatus();
            // Statuses 2, 4 and 6, or a completed courier step, open the detail screen with the
            // whole record. Any other status opens the logistics submission screen with only the
            // record id.
            if (status == 2 || status == 4 || status == 6 || detail.isCourierComplete()) {
                Bundle item = new Bundle();
                item.putSerializable("intent_extra_serializable_object", detail);
                item.putBoolean("intent_extra_cross_border", isCrossBorder);
                ActivityRouter.openReturnGoodsDetail(getActivity(), item, 4112);
            } else {
                Bundle b = new Bundle();
                b.putBoolean("intent_extra_cross_border", isCrossBorder);
                b.putString("intent_extra_rma_id", detail.getId());

                // Passes this class's simple name, taken from the base TAG, as the page flag for
                // the opened screen.
                b.putString("intent_extra_page_flag", TAG);

                ActivityRouter.openReturnLogisticsSubmitForResult(AfterSaleServiceActivity.this, b, 4112);
            }
        }

        @Override
        public void onCancelClick(int position, boolean isCrossBorder) {
            // Cancelling always goes through the confirmation dialog first.
            AfterSaleServiceActivity.this.showCancelDialog(position);
        }
    };

}
