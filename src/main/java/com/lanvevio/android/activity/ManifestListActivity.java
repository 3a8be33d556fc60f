/*
 * Lists the products of one hot list, chosen by the intent's hot list id, in a pull-to-refresh
 * list whose header shows count, title and subtitle. setViewStatus resets paging and calls
 * loadData, and pulling up from the end loads the next page. Each successful response runs
 * bindList and bindShareInfo. The first bind creates the adapter, fills the header and fixes the
 * page count, and later binds add to productList and rebuild items from it. Row clicks come back
 * through the ManifestItemClickListener callbacks, which open a product, another hot list or a
 * link.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.ManifestProductAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.HotListInfo;
import com.lanvevio.android.entity.ManifestProduct;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.guide.R;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.ABTestUtils;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.StringUtils2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/guide/ManifestListActivity")
public class ManifestListActivity extends BaseActivity
        implements ManifestProductAdapter.ManifestItemClickListener {
    private ShareHelper shareHelper;
    private PullToRefreshListView refreshListView;
    private View headerView;
    private ListView listView;
    private TextView countText;
    private TextView titleText;
    private TextView subTitleText;
    private String hotListId;
    ManifestProduct manifestProduct;
    ManifestProductAdapter adapter;
    /**
     * Rows given to the adapter: all products loaded so far, followed by the recommended hot lists
     * once the last page is reached.
     */
    List<Object> items = new ArrayList<Object>();
    protected View footerView;//列表底部文字
    /* 分页信息 */
    protected PageSet pageInfo = new PageSet();
    /**
     * Products from every page loaded so far; it only grows, while items is rebuilt from it on
     * each bind.
     */
    private List<HotListInfo.Product> productList = new ArrayList<>();
    /**
     * True while a next-page request is out; it makes loadData ask for page + 1, and it is reset
     * on both success and error.
     */
    private boolean loadingNextPage;

    @Override
    protected void initIntentParam(Intent intent) {
        hotListId = intent.getStringExtra("intent_extra_buyer_hot_id");
        super.initIntentParam(intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setToolBar(R.id.toolbar, R.id.toolbar_title, "");
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
        m_vToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_share) {
                    showShareDialog();
                }
                // Returning false leaves the menu item unconsumed after the share panel opens.
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_manifest_list);
        refreshListView = (PullToRefreshListView) findViewById(R.id.manifest_list_view);
        listView = refreshListView.getRefreshableView();
        initFooterView();
        // Inflated with the list as parent but not attached; setViewStatus adds it as a list
        // header.
        headerView = LayoutInflater.from(this)
                .inflate(R.layout.header_manifest_list, listView, false);
        countText = (TextView) headerView.findViewById(R.id.header_manifest_list_count_tv);
        titleText = (TextView) headerView.findViewById(R.id.header_manifest_list_title_tv);
        subTitleText = (TextView) headerView.findViewById(R.id.header_manifest_list_sub_title_tv);
        shareHelper = new ShareHelper(getActivity());
    }

    /**
     * 初始化底部文字
     */
    public void initFooterView() {
        // Inflated without a parent; it is added to the list only when no further page exists.
        footerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_event_product_footer, null);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Paging is reset before the first loadData, which runs with loadingNextPage false and so
        // sends the page as set here.
        pageInfo.pageFirst();
        // Only pull-up from the end is enabled, which is why the pull-down callback below is
        // empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.addHeaderView(headerView);
        listView.setDividerHeight(DeviceUtils.dpToPx(getActivity(), 10.0F));
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            public void a() {
                if (pageInfo.getPage() >= pageInfo.getPageCount()) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    if (footerView != null) {
                        listView.addFooterView(footerView, null, true);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // On page 1 of 3 this sets the flag and requests page 2; on page 3 of 3 no request
                // is sent.
                if (pageInfo.getPage() < pageInfo.getPageCount()) {
                    loadingNextPage = true;
                    loadData();
                } else {
                    // There is no further page, so no request is made; only the onRefreshComplete() call runs,
                    // 1000 ms later.
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    private void showShareDialog() {
        // The panel opens only when shareHelper has a share object; its fields are filled by
        // bindShareInfo after a successful load.
        if (shareHelper.getShareObject() != null) {
            shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareHelper.onShareItemSelected(4097, TAG,
                                getActivity());
                    }
                }

                @Override
                public void onMomentClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareHelper.onShareItemSelected(4098, TAG,
                                getActivity());
                    }
                }

                @Override
                public void onWeiboClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareHelper.onShareItemSelected(4099, TAG,
                                getActivity());
                    }
                }

                @Override
                public void onDingDingClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareHelper.onShareItemSelected(4100, TAG,
                                getActivity());
                    }
                }
            });
        }
    }

    protected void loadData() {
        if (StringUtils2.isEmpty(hotListId)) {
            showToast("数据异常");
        }
        // The requested page is the current one, or one past it for a next-page pull, sent as
        // text: page 2 with a pull gives "3".
        RequestDispatcher.sendGet(ApiActions.ApiApp_HotProductList(hotListId,
                (pageInfo.getPage() + (loadingNextPage ? 1 : 0)) + ""),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // Clears the flag and stops the spinner, so the next pull retries the same
                        // page.
                        loadingNextPage = false;
                        refreshListView.onRefreshComplete();
                        showToast("网络异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        // Every JSON response, failures included, updates the stored AB-test case
                        // before the error check.
                        ABTestUtils.setHotListDetailInCaseB(ABTestUtils.Companion.isInCaseB(response));

                        manifestProduct = new ManifestProduct(response);
                        if (manifestProduct.getErrorNum() == 0
                                && manifestProduct != null
                                && manifestProduct.getHotProductList() != null) {
                            if (loadingNextPage) {
                                // The page advances only after a successful next-page response,
                                // and before bindList, so its last-page check sees the new page.
                                pageInfo.pageDown();
                            }
                            bindList();
                            bindShareInfo(manifestProduct);
                        } else {
                            // On failure the server's error text is shown and the list keeps its
                            // rows.
                            showToast(manifestProduct.getErrorInfo());
                        }
                        // Runs for success and failure alike, so the pull-up spinner always stops.
                        loadingNextPage = false;
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onErrorCode(int errorNum, String errorInfo) {
                        super.onErrorCode(errorNum, errorInfo);
                    }
                });
    }

    private void bindShareInfo(ManifestProduct manifestProduct) {
        // Copies share image, content, title tag and URL from the list response; each later page
        // overwrites them with its own values.
        shareHelper.getShareObject().setImageUrl(manifestProduct.getHotProductList().shareImage);
        shareHelper.getShareObject().setContent(manifestProduct.getHotProductList().shareContent);
        shareHelper.getShareObject().setShareTag(manifestProduct.getHotProductList().shareTitle);
        shareHelper.getShareObject().setProductUrl(manifestProduct.getHotProductList().shareUrl);
    }

    private void bindList() {
        try {
            items.clear();
            // Only on the first bind are the adapter created and the header and page count filled;
            // later pages reuse them, so the page count comes from the first response.
            if (adapter == null) {
                adapter = new ManifestProductAdapter(getActivity());
                adapter.topRankEnabled = manifestProduct.getHotProductList().isFlag();
                adapter.setItems(items);
                adapter.setOnItemClickListener(this);
                listView.setAdapter(adapter);
                countText.setText(
                        TextUtils.concat("共", manifestProduct.getHotProductList().getNum() + "", "款").toString());
                titleText.setText(manifestProduct.getHotProductList().getTitle());
                subTitleText.setText(manifestProduct.getHotProductList().getSubTitle());
                pageInfo.setPageCount(manifestProduct.getTotalPage());
            }
            productList.addAll(manifestProduct.getHotProductList().getProductList());
            // items was just cleared, so it holds each loaded product once: 10 from page 1 and 10
            // from page 2 give 20 rows.
            items.addAll(productList);
            // Recommended hot lists are appended only once the last page is loaded; when that is
            // page 1, pull-up is also turned off and the footer added here.
            if (pageInfo.getPage() == pageInfo.getPageCount()) {
                items.addAll(manifestProduct.getHotProductList().getRecommendHotList());
                if (pageInfo.getPage() == 1) {
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    if (footerView != null) {
                        listView.addFooterView(footerView, null, true);
                    }
                }
            }
            adapter.topRankEnabled = manifestProduct.getHotProductList().isFlag();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception while binding is printed and swallowed, so the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onProductClick(HotListInfo.Product product, int position) {
        // Logs the click and row position for tracking, then opens the product with its event,
        // product, image, hot list id and cross-border flag.
        PageEvent.onUtHotListDetailClick(product.getProductId());
        putNextPagePoint(PageEvent.HotListDetailProduct, String.valueOf(position));
        SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.HOT_LISTPRODUCT.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_category_id", product.getEventId());
        bundle.putString("intent_extra_product_id", product.getProductId());
        bundle.putString("intent_extra_image_url", product.getImageUrl());
        bundle.putString("intent_extra_buyer_hot_id", hotListId);
        bundle.putBoolean("intent_extra_cross_border", product.isCrossBorder());
        ActivityRouter.openMerchandise((Activity) mContext, bundle);
    }

    @Override
    public void onRecommendClick(ManifestProduct.RecommendHotInfo hotInfo, int position) {
        // A recommendation with no URL, or outside its start–end window, opens as another hot
        // list; otherwise its URL is followed.
        if (StringUtils2.isEmpty(hotInfo.url) || !isWithinPeriod(hotInfo.startDate, hotInfo.endDate)) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_buyer_hot_id", hotInfo.getHotId());
            ActivityRouter.openManifestList((Activity) mContext, bundle);
        } else {
            Banner bannerInfo = new Banner();
            bannerInfo.setBannerLink(hotInfo.url);
            PageEvent.onUtHotListDetailClick(hotInfo.getHotId());
            putNextPagePoint(PageEvent.HotListDetailBanner, String.valueOf(position));

            //处理一次url
            if (DeviceUtils.isValid(hotInfo.url)) {
                // UrlDispatcher gets the first chance, and only a URL it does not handle opens in
                // a web view, with finish set and the recommendation link as source tag. A URL
                // that fails DeviceUtils.isValid leads to nothing beyond the tracking above.
                boolean handle = UrlDispatcher.dispatchUrl((Activity) mContext, hotInfo.url);
                if (!handle) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", bannerInfo);
                    bundle.putBoolean("intent_extra_finish", true);
                    bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_RECOMMEND_PRODUCT_LIST_LINK);
                    ActivityRouter.openWebView((Activity) mContext, bundle);
                }
            }
        }
    }

    public boolean isWithinPeriod(String startDate, String endDate) {
        try {
            // Times are compared in seconds and both ends are exclusive: start 100, end 200 and
            // now 150 give true, while now 200 gives false.
            long currentTime = System.currentTimeMillis() / 1000;
            if (Long.valueOf(startDate) < currentTime && currentTime < Long.valueOf(endDate)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // A null or non-numeric date makes Long.valueOf throw, and that is treated as outside
            // the window.
            e.printStackTrace();
            return false;
        }
    }
}
