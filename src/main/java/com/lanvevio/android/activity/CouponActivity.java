/*
 * Shows the user's coupons as a paged list that loads more when pulled up. loadCoupons asks for
 * page pageIndex of pageSize items of couponType, and onResponse puts the results into couponList,
 * which the adapter shares. An empty first page shows the empty view. A short or empty later page
 * counts as the end: loadFinished turns pulling off and adds a footer. onErrorCode steps pageIndex
 * back so the next pull asks for the same page again.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.CouponAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.CouponUseEntity;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.personal.R;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
@Route(path = "/personal/CouponActivity")
public class CouponActivity extends BaseActivity {

    HeaderView headerView;

    TextView footRemindText;
    TextView footContent;

    ImageView emptyImage;
    TextView emptyContent;
    TextView emptyRemindText;

    LinearLayout footRemindLayout;
    LinearLayout emptyRemindLayout;

    PullToRefreshListView pullRefreshListView = null;
    ListView refreshableListView = null;

    /**
     * One-based page number; raised before each pull-up request and set back to 1 on pull-down.
     */
    int pageIndex = 1;
    /**
     * Also the end test: a page with fewer items than this is taken as the last one.
     */
    final int pageSize = 15;

    View footView;
    View emptyView;

    int couponType = 1;/*优惠券类型，1：所有优惠券，4：历史优惠券*/
    CouponAdapter adapter = null;
    /**
     * Holds every page loaded so far; the adapter gets this same list, and page 1 clears it.
     */
    ArrayList<CouponUseEntity> couponList = new ArrayList<CouponUseEntity>();

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.coupon);
        pullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_refresh_coupon);
        refreshableListView = pullRefreshListView.getRefreshableView();
        // Starts with only pull-from-end on, so pulling up is what loads the next page.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTransparentBackground();
        pullRefreshListView.setOnRefreshListener(refreshListener);
        // emptyView is looked up here because initEmptyView, which runs later from setViewStatus,
        // reads its children.
        emptyView = findViewById(R.id.ll_empty);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        initEmptyView();
        loadCoupons();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * The footer is inflated once and kept. Its text depends on couponType, and for history
     * coupons its link to the history page is hidden.
     */
    private void showFooter() {
        if (footView == null) {
            footView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_footview, null);
            footRemindText = (TextView) footView.findViewById(R.id.tv_remind);
            footContent = (TextView) footView.findViewById(R.id.tv_content);
            footRemindLayout = (LinearLayout) footView.findViewById(R.id.ll_remind);
            footRemindText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ActivityNavigator.openCouponHistory(getActivity());
                }
            });
        }

        if (couponType == 1) {
            footRemindText.setText(getString(R.string.my_coupon_to_history));
            footContent.setText(getString(R.string.my_coupon_all));
        } else {
            footRemindLayout.setVisibility(View.GONE);
            footContent.setText(getString(R.string.my_coupon_all_history));
        }
        refreshableListView.addFooterView(footView);
    }

    private void removeFooter() {
        try {
            if (footView != null) {
                refreshableListView.removeFooterView(footView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the empty-state view for couponType. For history coupons the link layout is
     * INVISIBLE, so it keeps its space. couponType must be set before this runs, which is why the
     * subclass sets it before calling the parent's setViewStatus.
     */
    protected void initEmptyView() {

        emptyRemindText = (TextView) emptyView.findViewById(R.id.tv_remind);
        emptyContent = (TextView) emptyView.findViewById(R.id.tv_content);

        emptyRemindLayout = (LinearLayout) emptyView.findViewById(R.id.ll_remind);
        emptyImage = (ImageView) emptyView.findViewById(R.id.image);
        emptyImage.setVisibility(View.VISIBLE);
        emptyContent.setTextColor(getResources().getColor(R.color.deepgray2));
        emptyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        if (couponType == 1) {
            emptyRemindText.setText(getString(R.string.my_coupon_to_history));
            emptyContent.setText(getString(R.string.no_my_coupon));
        } else {
            emptyRemindLayout.setVisibility(View.INVISIBLE);
            emptyContent.setText(getString(R.string.no_my_coupon_history));
        }
        emptyRemindText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityNavigator.openCouponHistory(getActivity());
            }
        });
    }

    public void loadFinished() {
        // The pull-to-refresh indicator is ended after every load.
        pullRefreshListView.onRefreshComplete();
        // Turning pulling off stops any more page requests once the last page is known.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        showFooter();
        refreshableListView.setSelection(refreshableListView.getBottom());
    }

    final PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down starts over from page 1 and drops the footer, so the first page replaces
            // the list.
            pageIndex = 1;
            removeFooter();
            loadCoupons();
            pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Raised before the request; onErrorCode lowers it again if the server returns an
            // error code.
            pageIndex++;
            loadCoupons();
        }
    };

    protected void loadCoupons() {
        /*"我的优惠券"列表接口*/
        RequestParams2 url = ApiActions.ApiApp_UseCoupon(couponType + "", pageIndex + "", pageSize + "");

        // The body is parsed here from the raw string; onJsonResponse below only calls the parent.
        RequestDispatcher.sendGet(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array;
                    String errorNum = jsonObject.optString("errorNum");
                    // errorNum is read as a string and compared with "0".
                    if (errorNum.equals("0")) {
                        if (jsonObject.has("lists")) {
                            array = jsonObject.getJSONArray("lists");
                            if (array.length() == 0) {
                                // An empty first page means there are no coupons, so the empty
                                // state replaces the list. An empty later page means the previous
                                // page was exactly full. Example: page 1 returns 15 items, page 2
                                // returns 0, and loadFinished runs.
                                if (pageIndex == 1) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    pullRefreshListView.setVisibility(View.INVISIBLE);
                                } else {
                                    loadFinished();
                                }
                            } else {
                                pullRefreshListView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.INVISIBLE);
                                // Clearing only on page 1 makes later pages append, while a reload
                                // replaces the list.
                                if (pageIndex == 1) {
                                    couponList.clear();
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    CouponUseEntity entity;
                                    JSONObject orderObj = (JSONObject) array.opt(i);
                                    entity = new CouponUseEntity(orderObj);
                                    couponList.add(entity);
                                }
                                // Example: a page of 7 items is fewer than 15, so it is the last
                                // one and no further pull is offered.
                                if (array.length() < pageSize) {
                                    loadFinished();
                                }
                            }
                        }
                    } else {
                        showToast(jsonObject.optString("errorInfo"));
                    }

                    // The adapter is built on the first response and bound to couponList; later
                    // responses call setCoupons with that same list. This also runs when errorNum
                    // is not 0.
                    if (adapter == null) {
                        adapter = new CouponAdapter(couponList, CouponActivity.this);
                        adapter.setUseListener(new CouponAdapter.OnUseListener() {
                            @Override
                            public void onUse(String link) {
                                Bundle bundle = new Bundle();
                                // An empty or invalid link goes to the home page's main tab.
                                // Otherwise UrlDispatcher tries the link, and if it returns false
                                // the link is opened in a web view, wrapped in a Banner and tagged
                                // as coming from a coupon.
                                if (StringUtils2.isEmpty(link) || !DeviceUtils.isValid(link)) { // 跳转首页
                                    bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
                                    ActivityNavigator.openHomeWithArgs((Activity) mContext, bundle);
                                } else if (!UrlDispatcher.dispatchUrl(getActivity(), link)) {
                                    Banner banner = new Banner();
                                    banner.setBannerLink(link);
                                    bundle.putSerializable("intent_extra_small_banner", banner);
                                    bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_COUPON_LINK);
                                    ActivityNavigator.openWebView(getActivity(), bundle);
                                }
                            }
                        });
                        refreshableListView.setAdapter(adapter);
                    } else {
                        adapter.setCoupons(couponList);
                    }
                    // Ends the pull indicator after every parsed response, whatever its result.
                    pullRefreshListView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                super.onErrorCode(errorNum, errorInfo);
                showToast(errorInfo);
                // Lowering the page number undoes the raise made before the request, so the next
                // pull retries that page; it never goes below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                pullRefreshListView.onRefreshComplete();
            }
        });
    }

}
