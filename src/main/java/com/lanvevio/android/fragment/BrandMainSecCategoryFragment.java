/*
 * Lists the products of one second-level category under a brand in two columns, appending one
 * server page at a time. The host sets logoId, categoryId and categoryName before the view is
 * built: initView copies categoryName into the adapter and makes the list pull-up only, and
 * setViewStatus requests the current page. Pulling up or reaching the last row requests the next
 * page, unless one is already loading or the last response said there is none. mLoading is set
 * before each request and cleared on every outcome. The fragment stays registered with the default
 * EventBus from onCreate to onDestroy.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.BrandRecommendAdapter;
import com.lanvevio.android.adapter.MultiColumnAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BrandSecCategroyInfo;
import com.lanvevio.android.entity.HotGoodsRoot;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.ABTestUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.NetworkUtil2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <p>
 * 类名描述：品牌下二级分类页商品列表
 * </p>
 */
public class BrandMainSecCategoryFragment extends BaseFragment {

    protected PageSet mPageSet = new PageSet();
    protected PullToRefreshListView pullToRefreshListView;
    private BrandRecommendAdapter brandMainSeCategoryAdapter;
    private LinearLayout brandMainLayout;
    protected View mFooterView;
    protected LayoutInflater mInflater;
    /**
     * Holds the last parsed response; its body's hasNext flag decides whether more pages are
     * requested.
     */
    protected BrandSecCategroyInfo brandSecCategroyInfo;//二级分类商品列表相关信息
    /**
     * Never cleared, so pages accumulate in request order.
     */
    private List<HotGoodsRoot.Content> listDataAll = new ArrayList<HotGoodsRoot.Content>();//二级分类数据
    private String logoId;
    private String categoryId;//二级分类id
    private String categoryName;//二级分类名称
    /**
     * Guards against a second request for the next page while one is in flight.
     */
    private boolean mLoading;

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the registration spans the whole fragment
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_brand_main_sec_category, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(getActivity());
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        brandMainLayout = (LinearLayout) mView.findViewById(R.id.ll_main);
        brandMainSeCategoryAdapter = new BrandRecommendAdapter(getActivity());
        brandMainSeCategoryAdapter.setColumnCount(2);
        // Read once here, so setCategoryName must run before initView for the value to reach the
        // adapter.
        brandMainSeCategoryAdapter.sourceTag = categoryName;
        brandMainSeCategoryAdapter.setOnItemClickListener(mGridItemClickListener);

        // Only pulling from the list end is enabled; the pull-down handler does nothing.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mPageSet.pageFirst();
        // Inflated now, but attached only once no further page exists.
        mFooterView = getFooterView();

    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        pullToRefreshListView.setAdapter(brandMainSeCategoryAdapter);
        getProductList(logoId, mPageSet.getPage());
    }

    public View getFooterView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.item_event_product_footer, null);
    }

    /**
     * 商品列表刷新监听
     */
    protected final PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            try {
                // Any exception here, including brandSecCategroyInfo still being null before the
                // first response, is caught and only printed.
                if (!brandSecCategroyInfo.getBody().hasNext) {
                    // With no next page, the pull indicator is closed after one second rather than
                    // left spinning.
                    pullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                } else if (!mLoading) {
                    // Requests one page past the current one; the PageSet advances only once that
                    // page succeeds.
                    getProductList(logoId, mPageSet.getPage() + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLastItemVisible() {
            try {
                if (!brandSecCategroyInfo.getBody().hasNext) {
                    // Disabling stops further pull gestures; removing the footer before re-adding
                    // it keeps a single copy when this callback fires repeatedly.
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    if (mFooterView != null) {
                        ((ListView) pullToRefreshListView.getRefreshableView()).removeFooterView(mFooterView);
                        ((ListView) pullToRefreshListView.getRefreshableView()).addFooterView(mFooterView, null, true);
                    }
                } else if (!mLoading) {
                    getProductList(logoId, mPageSet.getPage() + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    protected void getProductList(String logoId, final int page) {
        // Set before sending and cleared in each of the three callbacks below.
        mLoading = true;

        RequestDispatcher.sendGet(ApiActions.ApiApp_BrandSeCategory(logoId, page + "", categoryId), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                mLoading = false;
                ABTestUtils.Companion companion = ABTestUtils.Companion;
                // The response's case-B check is recorded before parsing, whatever its error code.
                ABTestUtils.setBrandProductInCaseB(companion.isInCaseB(response));

                try {
                    brandSecCategroyInfo = new BrandSecCategroyInfo(response);
                    if (brandSecCategroyInfo.getErrorNum() == 0) {
                        // Advances only when a later page was requested: if the current page is 3
                        // and page 4 succeeds, the set moves to 4, while the initial request for
                        // the current page leaves it unchanged.
                        if (page > mPageSet.getPage()) {
                            mPageSet.pageDown();
                        }
                        updateUi();
                    }
                    // Runs for non-zero error codes too, but is skipped if parsing throws.
                    pullToRefreshListView.onRefreshComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String message) {
                super.onErrorCode(errorCode, message);
                mLoading = false;
                pullToRefreshListView.onRefreshComplete();
            }
        });

    }

    private void updateUi() {
        try {
            // When page 1 already has no next page, pulling is disabled and the footer is added
            // right after the first load.
            if (!brandSecCategroyInfo.getBody().hasNext && mPageSet.getPage() == 1) {
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                if (mFooterView != null) {
                    ((ListView) pullToRefreshListView.getRefreshableView()).addFooterView(mFooterView, null, true);
                }
            }
            // Appends the new page to the accumulated list and hands the same list back to the
            // adapter.
            listDataAll.addAll(brandSecCategroyInfo.getBody().getCategoryProducts());
            brandMainSeCategoryAdapter.setItems(listDataAll);
            brandMainSeCategoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * listView 点击跳转逻辑
     */
    final MultiColumnAdapter.OnItemClickListener mGridItemClickListener = new MultiColumnAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position, long itemId) {
            // Offline taps open the network page and skip both tracking and navigation.
            if (!NetworkUtil2.isNetworkConnected(getActivity())) {
                ActivityRouter.openNetworkPage(getActivity());
                return;
            }
            // Records the point for the next page; for example, categoryName "X" at position 3
            // gives the value "X_3".
            putNextPagePoint(PageEvent.BrandGoodRecommend, categoryName + "_" + position);
            // Positions index listDataAll, the list last given to the adapter.
            HotGoodsRoot.Content content = listDataAll.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", content.getEventId());
            bundle.putString("intent_extra_product_id", content.getProductId());
            bundle.putString("intent_extra_image_url", content.getImageUrl());
            bundle.putString("clickevent", ExtraUtil.NativeFrom.BRAND_GOOD_RECOMMEND.getTag());
            bundle.putBoolean("intent_extra_cross_border", content.isCrossBorder());
            PageEvent.onBrandRecommendClick(getActivity(), TAG, content.getProductId());
            ActivityRouter.openMerchandise(getActivity(), bundle);

        }
    };


    @Override
    protected boolean isUploadPage() {
        // Opts this page out wherever isUploadPage is consulted.
        return false;
    }
}
