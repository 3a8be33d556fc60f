/*
 * Shows overseas events with their products in a pull-to-refresh list and sends taps to event or
 * product screens. onPostInit wires up the adapter and refresh listener, then loadData sends one
 * GET. Its JSON reply goes through parseEvents, which clears products on the first page and
 * appends on later pages. refreshList then pushes the rows to the adapter and toggles the
 * empty-data tip. Pulling down resets pageSet to the first page, while pulling up advances it only
 * while pages remain.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.BeautyEvent;
import com.lanvevio.android.entity.BeautyEventAndProduct;
import com.lanvevio.android.entity.BeautyOverseaEventsResult;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.update.adapter.EventListAdapter;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.update.common.CommonTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 海外精品主页
 */
public class OverseasNiceProductActivity extends UpdateBaseActivity {

    private PullToRefreshListView pullListView;
    private ListView listView;
    private View headerView;
    private LayoutInflater inflater;

    //暂无数据提示
    private RelativeLayout emptyTipLayout;

    private EventListAdapter adapter;
    /**
     * Paging state that parseEvents reads and the refresh listener moves.
     */
    private PageSet pageSet = new PageSet();
    /**
     * Rows gathered across pages. The adapter is handed this same list on each refresh.
     */
    private List<BeautyEventAndProduct> products = new ArrayList<BeautyEventAndProduct>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_overseas_nice_product);
        inflater = LayoutInflater.from(getActivity());

        pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        // The inner ListView is the one that receives the header and the adapter.
        listView = pullListView.getRefreshableView();

        //增加头部
        headerView = createHeaderView();
        // createHeaderView returns null in this class, so no header is added.
        if (headerView != null) {
            listView.addHeaderView(headerView, null, true);
        }

        emptyTipLayout = (RelativeLayout) findViewById(R.id.rl_empty_page_tip);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        // The adapter and its listener are set before loadData, so the reply has an adapter to
        // fill.
        adapter = new EventListAdapter(getActivity());
        adapter.setEventClickListener(adapterListener);
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(refreshListener);
        // PULL_FROM_START enables only the pull-down gesture on the list.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        loadData();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.home_page_beauty_mall_overseas_nice_product);
        this.m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 点击事件回调 监听（包含 话题组）
     */
    private final EventListAdapter.EventClickListener adapterListener = new EventListAdapter.EventClickListener(){

        @Override
        public void onFindMoreClick(int position, BeautyEvent po) {
            Log.i(OverseasNiceProductActivity.this.TAG, "onProductFindMoreClick");
            if (po != null)
            {
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_category_id", po.getId());
                bundle.putString("intent_extra_event_name", po.getEnglishName());
                ActivityRouter.openEventProductList(getActivity(), bundle);
            }
        }

        @Override
        public void onEventClick(View view, int position, BeautyEvent po) {
            if (po != null)
            {
                CommonTracker.trackEventClick(OverseasNiceProductActivity.this.mContext, OverseasNiceProductActivity.this.TAG, po.getId());
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_category_id", po.getId());
                bundle.putString("intent_extra_event_name", po.getEnglishName());
                // Here cross-border comes from an int field and is true only for 1.
                bundle.putBoolean("intent_extra_cross_border", 1 == po.getIsCrossBorder());
                ActivityRouter.openEventProductList(getActivity(), bundle);
            }
        }

        @Override
        public void onProductClick(View view, int position, BeautyProductTwo po) {
            CommonTracker.trackProductClick(OverseasNiceProductActivity.this.mContext, OverseasNiceProductActivity.this.TAG,
                    po.getEventId(), po.getId());
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", po.getEventId());
            bundle.putString("intent_extra_product_id", po.getId());
            bundle.putString("intent_extra_image_url", po.getProductImgUrl());
            // For products the flag is a string, so "1" counts as true.
            bundle.putBoolean("intent_extra_cross_border", "1".equalsIgnoreCase(po
                    .getIsCrossBorder()));
            ActivityNavigator.openMerchandiseDetail(getActivity(), bundle);
        }

        // Tracks and navigates exactly as onProductClick does.
        @Override
        public void onSecondProductClick(View view, int position, BeautyProductTwo po) {
            CommonTracker.trackProductClick(OverseasNiceProductActivity.this.mContext, OverseasNiceProductActivity.this.TAG,
                    po.getEventId(), po.getId());
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", po.getEventId());
            bundle.putString("intent_extra_product_id", po.getId());
            bundle.putString("intent_extra_image_url", po.getProductImgUrl());
            bundle.putBoolean("intent_extra_cross_border", "1".equalsIgnoreCase(po
                    .getIsCrossBorder()));
            ActivityNavigator.openMerchandiseDetail(getActivity(), bundle);
        }
    };

    /**
     * 解析返回的数据
     */
    public void parseEvents(JSONObject returnJson) {
        // A null reply changes nothing, not even the list.
        if (returnJson != null) {
            try {
                BeautyOverseaEventsResult result =
                        BeautyOverseaEventsResult.getBeautyOverseaEventsResultFromJsonObj(returnJson);
                // errorNum is compared as the string "0". Any other value shows the server's
                // errorInfo and keeps the current rows.
                if ("0".equals(result.getErrorNum())) {
                    //success
                    if (pageSet.isFirstPage()) {
                        // The first page replaces the old rows and later pages append; 10 rows
                        // plus a second page of 10 gives 20.
                        products.clear();
                    }

                    //解析
                    List<BeautyEventAndProduct> list = result.getOverseaEventList();
                    products.addAll(list);
                } else {
                    showToast(result.getErrorInfo());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            //设置完数据要做的事
            refreshList();
        }
    }


    /**
     * 设置完数据要做的事
     */
    public void refreshList() {
        adapter.setData(products);
        adapter.notifyDataSetChanged();

        // The empty tip follows the row count after each update, so a reply that leaves no rows
        // shows it.
        if(products.isEmpty()){
            emptyTipLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {

        // Every call sends the same overseas-events GET. Both the error and JSON callbacks stop
        // the pull animation, so the spinner ends on either outcome.
        final RequestParams2 url = ApiActions.ApiApp_BeautyOverseaEvents();
        RequestDispatcher.sendGet(url, new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                pullListView.onRefreshComplete();
            }

            @Override
            public void onJsonResponse(JSONObject object) {
                super.onJsonResponse(object);

                parseEvents(object);

                pullListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                // Logs the raw body under the literal tag "TAG", not the class's TAG field.
                Log.i("TAG", "海外精品主页 ：" + response);
            }
        });
    }

    /**
     * 上拉、下拉，数据改变的变化
     */
    protected final PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase
            .OnRefreshListener2(){

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resets to the first page so that parseEvents clears the old rows before adding the
            // reply.
            pageSet.pageFirst();
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pages remain while page is below pageCount, and in that case the next page is
            // loaded.
            if (pageSet.getPage() < pageSet.getPageCount())
            {
                pageSet.pageDown();
                loadData();
            }
            else
            {
                // When no page is left no request runs, so nothing else would end the pull
                // animation. It is ended after one second instead.
                pullListView.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        pullListView.onRefreshComplete();
                    }
                }, 1000L);
            }
        }
    };

    /**
     * 承接头版的内容，此界面不需要头版，所以返回空
     */
    public View createHeaderView(){
        // initView adds any non-null result as a selectable header above the rows.
        return null;
    }

}
