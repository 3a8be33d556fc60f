/*
 * Runs an event product page: it reads the event id from the launch intent, builds a two-column
 * list with an inflated header (cover image, sort/filter bar, coupon slot) and footer, and fills
 * it from event-page JSON passed to handleEventPageResult or handleEventPageRefresh. Those
 * handlers copy result fields into the activity, merge products into one list shared with the
 * adapter, and end with refreshViews, which chooses between the end panel and the list. Sorting,
 * filtering and paging reset or move pageInfo and then call loadProductList, which does nothing
 * here. A ScrollHeaderController reports header progress and list-edge events, which fade the
 * title bar and slide the floating buttons. Tapping the cover scrolls the list away and opens a
 * web view, and returning from that page scrolls the list back.
 */
package com.lanvevio.android.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.MultiColumnAdapter;
import com.lanvevio.android.adapter.ProductListAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.CouponInfoRoot;
import com.lanvevio.android.entity.EventPageResultBean;
import com.lanvevio.android.entity.LabelWithPositionBean;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.ShareContent2;
import com.lanvevio.android.entity.ThirdCategoryBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.res.R;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.ui.smartrefresh.layout.SmartRefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;
import com.lanvevio.android.util.ABTestUtils;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.ImageUtils;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ProductLabelService;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.CouponSchemeView;
import com.lanvevio.android.view.EventProductControlLayout;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.ScrollHeaderController;
import com.lanvevio.android.common.RequestCode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : Activity for the product list page
 */
public class BaseEventProductListActivity extends GuideLinkBaseActivity {

    /**
     * Taken from the "eventId" extra, or from the category-id extra when that extra is absent;
     * later passed to the coupon view, the filter screen, analytics and the product page fallback.
     */
    protected String eventId;
    protected String eventName;
    protected String siloCategory;
    /**
     * Price bounds returned by the filter screen; null results are turned into empty strings so
     * the isNotEmpty checks in isFilterApplied treat them as unset.
     */
    protected String minPrice;
    protected String maxPrice;
    /**
     * Offset computed in collapseAppCover and reused by restoreListView, which animates from
     * -savedScrollDistance back to 0; it stays 0 if the special layout was opened without a
     * collapse, so the restore then does not move the list.
     */
    protected int savedScrollDistance;


    /**
     * Created in setViewStatus and used as the list's scroll listener, so its callbacks fire only
     * after setViewStatus has run.
     */
    protected ScrollHeaderController scrollHelper;

    /**
     * Event start time, set together with endTime through setTimeRange only when the result
     * carries both values; both stay 0 otherwise and are handed to the adapter in refreshViews.
     */
    protected long startTime;


    protected long endTime;
    protected String brandAuthorization;
    protected String brandName;
    protected String brandStory;
    protected String appCoverPicture;
    protected String appSpecialLink;
    /**
     * Copied from each successful result and passed to the product page on item click.
     */
    protected String fullPrice;
    /**
     * When null, refreshViews hides the share icon; the share callbacks and openSpecialLayout read
     * it.
     */
    protected ShareContent2 shareContent;

    /**
     * Built in initView with the eventId known at that moment, so initIntentParam must run before
     * initView for the coupon view to get the id.
     */
    protected CouponSchemeView couponAdapter;
    protected ShareHelper shareHelper;

    protected RelativeLayout mainContentLayout;
    protected HeaderView headerView;
    protected RelativeLayout endLayout;
    protected TextView endTipText;
    protected TextView homePageText;
    protected Button backButton;
    protected RelativeLayout floatingLayout;
    protected ImageView gotoTopButton;
    protected RelativeLayout cartLayout;
    protected TextView cartCountText;

    /**
     * Two copies of the sort/filter bar: this one lives in the list header, fadeControlLayout sits
     * in the activity layout and is handed to the scroll helper; every sort style change and
     * visibility change below is applied to both so they look the same.
     */
    protected EventProductControlLayout realControlLayout;
    protected EventProductControlLayout fadeControlLayout;

    protected LinearLayout topView;
    protected RelativeLayout appCoverLayout;
    protected ImageView appCoverImage;

    protected LinearLayout appCoverMoreLayout;
    protected View fillBlockView;


    protected RelativeLayout couponLayout;
    protected RelativeLayout activityLayout;

    protected SmartRefreshLayout refreshLayout;
    protected View headerContainer;
    protected View footerView;
    protected ImageView footerImage;

    /**
     * Cover image options: a placeholder while loading, a fallback image for empty or failed URIs,
     * cached in memory and on disk.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_login1)
            .showImageForEmptyUri(R.drawable.bg_event)
            .showImageOnFail(R.drawable.bg_event)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    protected ListView listView = null;
    /**
     * Silo id from the result, sent to the filter screen; empty until a successful result arrives.
     */
    protected String siloId = "";
    /**
     * Sort request state set by the sort methods before loadProductList: empty/empty for
     * popularity, "1"/"ASC" for discount, ""/"ASC" or ""/"DESC" for price.
     */
    protected String sortOrder = "";
    protected String sortField = "";
    protected String glsCode = "";



    /**
     * Paging cursor: pageFirst before a fresh load, pageDown on load-more, pageUp when a result
     * reports an error; its page count comes from the result's total pages.
     */
    protected PageSet pageInfo = new PageSet();

    /**
     * Comma-joined names rebuilt from the filter lists in onActivityResult; together with the two
     * prices they decide isFilterApplied.
     */
    protected String brandNames = "";
    protected String thirdCategoryNames = "";
    protected String chineseCodeNames = "";
    /**
     * Filter selections sent to the filter screen and replaced by what it returns; null returns
     * are swapped for empty lists so the joins and the next round trip see a list.
     */
    protected List<BrandFilterEntity> brandFilterList = new ArrayList<BrandFilterEntity>();
    protected List<ThirdCategoryBean> thirdCategoryUiList = new ArrayList<ThirdCategoryBean>();
    protected List<ThirdCategoryBean> thirdCategoryList = new ArrayList<ThirdCategoryBean>();
    protected List<ChineseCodeBean> chineseCodeList = new ArrayList<ChineseCodeBean>();
    /**
     * Select-all state round-tripped with the filter screen.
     */
    protected boolean selectAllFlag = false;


    // true while the price sort is descending
    protected boolean priceSortDescending = true;
    /**
     * Starts from the intent extra and is switched on by checkCrossBorder once a loaded product is
     * cross-border; nothing in this class switches it back off.
     */
    protected boolean hasCrossBorder = false;

    protected boolean flagV = false;
    protected ProductListAdapter productAdapter = null;
    /**
     * The list handed to the adapter by setItems; first pages clear it, later pages append to it,
     * and label results are written into its items.
     */
    protected ArrayList<ProductBean> products = new ArrayList<ProductBean>();

    /**
     * Sent to the filter screen unchanged.
     */
    protected String filterUnit = "";
    /**
     * 设置是否显示品牌、品类筛选项
     */
    private boolean filterBrandEnabled = true;
    /**
     * Sent to the filter screen as its category switch, alongside the brand switch above.
     */
    protected boolean filterCategoryEnabled = true;

    /**
     * Set from each successful result and sent to the filter screen as its size-filter switch.
     */
    protected boolean isShoes = false;
    protected boolean showAppCover = true;
    // 标记活动是否已经结束
    protected boolean eventEnded = false;
    /**
     * Sent in analytics as "mspmb" and to the product page; empty until a successful result.
     */
    protected String spmBPoint = "";

    /**
     * Resting bottom margin per view, stored the first time it is read, so the slide animations
     * always measure from the resting margin rather than from a mid-animation value; weak keys let
     * views that are no longer referenced drop out.
     */
    protected WeakHashMap<View, Integer> bottomMarginCache = new WeakHashMap<>();
    /**
     * True while the floating layout is raised; the two edge callbacks flip it so each slide runs
     * once per transition even if the helper reports the same edge repeatedly.
     */
    protected boolean coverCollapsed = false;

    /**
     * Random id fixed for this activity instance and sent with every product click event.
     */
    protected String pageUuid = UUID.randomUUID().toString();

    @Override
    public void initIntentParam(Intent intent) {
        // Extras are read only when the intent carries a bundle. eventName is set only in the
        // fallback branch, so a launch with "eventId" leaves it null and the title later comes
        // from the page result.
        super.initIntentParam(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                glsCode = intent.getStringExtra("glscode");
                if (intent.getStringExtra("eventId")!=null)
                    eventId = intent.getStringExtra("eventId");
                else {
                    eventId = bundle.getString("intent_extra_category_id");
                    eventName = bundle.getString("intent_extra_event_name");
                }
                // Both flags have defaults: cross-border false, cover display true.
                hasCrossBorder = bundle.getBoolean("intent_extra_cross_border",false);
                showAppCover = bundle.getBoolean("intent_extra_show_app_cover_picture", true);
            }
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Created before views so the share panel is ready by the time the header's share icon is
        // wired.
        shareHelper = new ShareHelper(this);
    }

    @Override
    public void initView() {
        // Header and footer are added to the list here, before the adapter is attached in
        // setViewStatus.
        super.initView();
        setContentView(R.layout.activity_event_product);

        fillBlockView = findViewById(R.id.v_fill_block);
        mainContentLayout = (RelativeLayout) findViewById(R.id.rl_main_content);
        headerView = (HeaderView) findViewById(R.id.header_view);
        endLayout = (RelativeLayout) findViewById(R.id.rl_activity_end);
        homePageText = (TextView) findViewById(R.id.tv_home_page);
        backButton = (Button) findViewById(R.id.btn_back_out);
        endTipText = (TextView) findViewById(R.id.tv_end);
        floatingLayout = (RelativeLayout) findViewById(R.id.rl_floating_layout);
        gotoTopButton = (ImageView) findViewById(R.id.iv_goto_top);
        cartLayout = (RelativeLayout) findViewById(R.id.rl_cart_shopping);
        cartCountText = (TextView) findViewById(R.id.tv_list_cart);
        fadeControlLayout = (EventProductControlLayout) findViewById(R.id.fade_control_layout);

        activityLayout = (RelativeLayout) findViewById(R.id.ll_activity);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.pull_refresh_list);
        // getHeaderView also fills topView, the cover views, realControlLayout and couponLayout,
        // so those fields are null until this call.
        headerContainer = getHeaderView();
        if (headerContainer != null) {
            listView.addHeaderView(headerContainer, null, true);
        }
        footerView = getFooterView();
        if (footerView != null) {
            listView.addFooterView(footerView, null, true);
        }
        // eventId must already be set by initIntentParam at this point.
        couponAdapter = new CouponSchemeView(this, eventId);
    }

    /**
     * Inflates the list header without a parent and stores its child views in fields as a side
     * effect; calling it again would point those fields at a new, unattached header.
     */
    public View getHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_event_product_head, null);
        topView = (LinearLayout) headerView.findViewById(R.id.ll_top_view);
        appCoverLayout = (RelativeLayout) headerView.findViewById(R.id.rl_app_cover_layout);
        appCoverImage = (ImageView) headerView.findViewById(R.id.iv_app_cover);
        appCoverMoreLayout = (LinearLayout) headerView.findViewById(R.id.rl_app_cover_more_layout);
        realControlLayout = (EventProductControlLayout) headerView.findViewById(R.id.real_control_layout);
        couponLayout = (RelativeLayout) headerView.findViewById(R.id.rl_coupon);
        return headerView;
    }

    /**
     * Inflates the footer without a parent and stores its image view in footerImage as a side
     * effect.
     */
    public View getFooterView() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_event_product_footer, null);
        footerImage = (ImageView) footerView.findViewById(R.id.iv_footer_mei);
        return footerView;
    }

    @Override
    public void setViewStatus() {
        // Runs after initView, since everything below needs the views and the header found there.
        super.setViewStatus();

        // The helper is given the title bar, the in-list bar, the pinned bar and the list;
        // controlCallback receives list-edge events, while header progress events are only
        // registered later in loadAppCover.
        scrollHelper = new ScrollHeaderController(this);
        scrollHelper.setTopView(headerView);
        scrollHelper.setStickyView(realControlLayout);
        scrollHelper.setPlaceholderView(fadeControlLayout);
        scrollHelper.setListView(listView);
        scrollHelper.setScrollListener(controlCallback);
        // Threshold is one third of the window width, e.g. 1080 px gives 360 px.
        scrollHelper.setScrollThreshold(getScreenWidth() / 3);

        headerView.setLeftOnClickListener(this);
        headerView.setRightPicClickListener(this);
        // Share icon starts hidden; refreshViews shows it once shareContent is set.
        headerView.getRightText().setVisibility(View.GONE);
        headerView.getRightPic().setVisibility(View.GONE);
        headerView.getBottomLine().setVisibility(View.GONE);
        headerView.getLeftImageView().setImageResource(R.drawable.action_back);
        headerView.setRightPic(R.drawable.icon_share1);
        headerView.setMidText(eventName);

        backButton.setOnClickListener(this);
        gotoTopButton.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        homePageText.setOnClickListener(this);

        realControlLayout.setOnClickListener(this);
        fadeControlLayout.setOnClickListener(this);

        // Both the cover image and its "more" area lead to collapseAppCover through onClick.
        appCoverMoreLayout.setOnClickListener(this);
        appCoverImage.setOnClickListener(this);
        appCoverImage.setOnClickListener(this);

        // app cover layout height
        ViewGroup.LayoutParams coverLayoutParam = appCoverImage.getLayoutParams();
        // Fixes the cover height from the window width before any image loads, so the crop in
        // loadAppCover matches the view size.
        coverLayoutParam.height = getCoverHeight();
        appCoverImage.setLayoutParams(coverLayoutParam);
        appCoverImage.invalidate();

        productAdapter = new ProductListAdapter(mContext);
        // Two products per row.
        productAdapter.setColumnCount(2);
        productAdapter.setOnItemClickListener(itemClickListener);
        listView.setAdapter(productAdapter);
        // A transparent selector so row taps show no highlight.
        listView.setSelector(new ColorDrawable(0));

        // Pull-to-refresh: with a cover, the pull opens the special-layout page instead of
        // reloading; without one it resets to page one, hides the footer image and reloads.
        refreshLayout.a(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshLayout.b(true);
                if(hasAppCover()) {
                    openSpecialLayout();
                    refreshLayout.c(true);
                    refreshLayout.b();
                } else {
                    // Resetting to the first page makes appendProducts clear the old list when the
                    // result arrives.
                    pageInfo.pageFirst();
                    footerImage.setVisibility(View.GONE);
                    refreshLayout.c(false);
                    loadProductList("");
                }
                if (productAdapter != null) {
                    // The adapter is told the current page after either branch.
                    productAdapter.setPageIndex(pageInfo.getPage());
                }
            }
        });
        // Load-more requests the next page only while the current page is below the page count;
        // e.g. on page 3 of 3 no request is made and a one-second delayed runnable updates the
        // refresh layout instead.
        refreshLayout.a(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (pageInfo.getPage() < pageInfo.getPageCount()) {
                    pageInfo.pageDown();
                    loadProductList("");
                }else{
                    refreshLayout.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.c();
                                    refreshLayout.b(false);
                                }
                            },
                            1000
                    );
                }
                if(productAdapter!=null){
                    productAdapter.setPageIndex(pageInfo.getPage());
                }
            }
        });


        // Set after the helper is configured, so the first scroll events already reach its
        // listeners.
        listView.setOnScrollListener(scrollHelper);


        // The footer image stays hidden until something else in the page shows it.
        footerImage.setVisibility(View.GONE);
    }


    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Clears the cart count whenever no credentials are stored, so a logged-out user does not
        // see an old number.
        if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            cartCountText.setText("");
        }

    }


    @Override
    protected void onPagePause() {
        super.onPagePause();
    }


    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled before calling super; request codes other than these two only reach super.
        switch (requestCode) {
            case RequestCode.REQUEST_CODE_SPECIAL_LAYOUT:
                // Returning from the special-layout page scrolls the list back and makes it
                // visible again.
                restoreListView();
                break;
            case RequestCode.REQUEST_CODE_FILTER:
                // The filter screen returns the full filter state, and each field below replaces
                // the activity's copy.
                minPrice = data.getStringExtra("intent_extra_filter_min_price");
                maxPrice = data.getStringExtra("intent_extra_filter_max_price");
                selectAllFlag = data.getBooleanExtra("intent_extra_filter_category_select_all_flag", false);
                brandFilterList = (List<BrandFilterEntity>) data.getSerializableExtra("intent_extra_brand_fiter_entity_list");
                thirdCategoryUiList = (List<ThirdCategoryBean>) data.getSerializableExtra("intent_extra_third_category_bean_ui_list");
                thirdCategoryList = (List<ThirdCategoryBean>) data.getSerializableExtra("intent_extra_third_category_bean_list");
                chineseCodeList = (List<ChineseCodeBean>) data.getSerializableExtra("intent_extra_chinese_code_bean_list");

                // Handle null fields
                if (minPrice == null) {
                    minPrice = "";
                }
                if (maxPrice == null) {
                    maxPrice = "";
                }
                if (brandFilterList == null) {
                    brandFilterList = new ArrayList<BrandFilterEntity>();
                }

                // Rebuilt on every return, so clearing all brands in the filter screen empties
                // brandNames.
                brandNames = BrandFilterEntity.getBrandNamesWithSeparator(brandFilterList, ",");
                if (thirdCategoryUiList == null) {
                    thirdCategoryUiList = new ArrayList<ThirdCategoryBean>();
                }

                if (thirdCategoryList == null) {
                    thirdCategoryList = new ArrayList<ThirdCategoryBean>();
                }
                thirdCategoryNames = ThirdCategoryBean.getThirdCategoryWithSeparator(thirdCategoryList, ",");
                if (chineseCodeList == null) {
                    chineseCodeList = new ArrayList<ChineseCodeBean>();
                }

                chineseCodeNames = ChineseCodeBean.getChineseCodesWithSeparator(chineseCodeList, ",");
                if (isFilterApplied()) {
                    // Either way the list restarts from page one with firstIndex "1", the same as
                    // the sort methods.
                    pageInfo.pageFirst();
                    loadProductList("1");
                } else {
                    pageInfo.pageFirst();
                    loadProductList("1");
                }
                break;
            default:
                break;
        }
        // super runs after the filter state is updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the filter values.
     *
     * @return True if none of the filter values is set
     */
    public boolean isFilterApplied() {
        // Checks five values: brand, category and code names plus both prices; e.g. minPrice "100"
        // with all others empty gives false.
        return !(StringUtils2.isNotEmpty(brandNames)||StringUtils2.isNotEmpty(thirdCategoryNames) || StringUtils2.isNotEmpty(chineseCodeNames)
                || StringUtils2.isNotEmpty(minPrice) || StringUtils2.isNotEmpty(maxPrice));
    }


    /**
     * Sorts products by popularity.
     */
    private void sortByPopularity() {
        // The active label turns black and the others grey, in both bars.
        realControlLayout.getPopularity().setTextColor(getResources().getColor(R.color.black));
        realControlLayout.getDiscount().setTextColor(getResources().getColor(R.color.grey_text));
        realControlLayout.getPrice().setTextColor(getResources().getColor(R.color.grey_text));

        fadeControlLayout.getPopularity().setTextColor(getResources().getColor(R.color.black));
        fadeControlLayout.getDiscount().setTextColor(getResources().getColor(R.color.grey_text));
        fadeControlLayout.getPrice().setTextColor(getResources().getColor(R.color.grey_text));

        // The price arrow keeps the direction last used, only greyed; the next price tap flips
        // from that direction.
        if (!priceSortDescending) {
            realControlLayout.getImgPriceSort().setImageResource(R.drawable.up_grey);
            fadeControlLayout.getImgPriceSort().setImageResource(R.drawable.up_grey);
        } else {
            realControlLayout.getImgPriceSort().setImageResource(R.drawable.down_grey);
            fadeControlLayout.getImgPriceSort().setImageResource(R.drawable.down_grey);
        }
        // Empty field and order select popularity; the page reset means the result replaces the
        // list.
        sortField = "";
        sortOrder = "";
        pageInfo.pageFirst();
        loadProductList("1");
    }


    /**
     * Sorts products by discount.
     */
    private void sortByDiscount() {
        // Same styling as popularity, with discount as the active label.
        realControlLayout.getPopularity().setTextColor(getResources().getColor(R.color.grey_text));
        realControlLayout.getDiscount().setTextColor(getResources().getColor(R.color.black));
        realControlLayout.getPrice().setTextColor(getResources().getColor(R.color.grey_text));

        fadeControlLayout.getPopularity().setTextColor(getResources().getColor(R.color.grey_text));
        fadeControlLayout.getDiscount().setTextColor(getResources().getColor(R.color.black));
        fadeControlLayout.getPrice().setTextColor(getResources().getColor(R.color.grey_text));

        if (!priceSortDescending) {
            realControlLayout.getImgPriceSort().setImageResource(R.drawable.up_grey);
            fadeControlLayout.getImgPriceSort().setImageResource(R.drawable.up_grey);
        } else {
            realControlLayout.getImgPriceSort().setImageResource(R.drawable.down_grey);
            fadeControlLayout.getImgPriceSort().setImageResource(R.drawable.down_grey);
        }
        // Discount sort sends field "1" with order "ASC".
        sortField = "1";
        sortOrder = "ASC";
        pageInfo.pageFirst();
        loadProductList("1");
    }

    /**
     * Sorts products by price.
     */
    private void sortByPrice() {
        // Price becomes the active label in both bars.
        realControlLayout.getPopularity().setTextColor(getResources().getColor(R.color.grey_text));
        realControlLayout.getDiscount().setTextColor(getResources().getColor(R.color.grey_text));
        realControlLayout.getPrice().setTextColor(getResources().getColor(R.color.black));

        fadeControlLayout.getPopularity().setTextColor(getResources().getColor(R.color.grey_text));
        fadeControlLayout.getDiscount().setTextColor(getResources().getColor(R.color.grey_text));
        fadeControlLayout.getPrice().setTextColor(getResources().getColor(R.color.black));

        // Each price tap flips the direction; starting from the initial true, the first tap sends
        // "ASC" with an up arrow, the second sends "DESC" with a down arrow.
        if (priceSortDescending) {
            priceSortDescending = false;
            realControlLayout.getImgPriceSort().setImageResource(R.drawable.up_black);
            fadeControlLayout.getImgPriceSort().setImageResource(R.drawable.up_black);
            sortField = "";
            sortOrder = "ASC";
            pageInfo.pageFirst();
            loadProductList("1");
        } else {
            priceSortDescending = true;
            realControlLayout.getImgPriceSort().setImageResource(R.drawable.down_black);
            fadeControlLayout.getImgPriceSort().setImageResource(R.drawable.down_black);
            sortField = "";
            sortOrder = "DESC";
            pageInfo.pageFirst();
            loadProductList("1");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; views not matched here are ignored.
        int viewId = v.getId();
        // The cover image and its "more" area both collapse the cover and open the special layout.
        if (viewId == R.id.iv_app_cover) {
            collapseAppCover();
        } else if (viewId == R.id.rl_app_cover_more_layout) {
            collapseAppCover();
        } else if (viewId == R.id.ll_left_layout) {
            // The header's left area closes the page.
            getActivity().finish();
        } else if (viewId == R.id.ll_popularity) {
            sortByPopularity();
        } else if (viewId == R.id.ll_discount) {
            sortByDiscount();
        } else if (viewId == R.id.ll_price) {
            sortByPrice();
        } else if (viewId == R.id.ll_overseas_straight) {
            // Opens the overseas page with the event name as its English-name extra.
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_english_name", eventName);
            ActivityRouter.openOverseas(getActivity(), bundle);
        } else if (viewId == R.id.ll_brand_story) {
            // Passes the brand story and brand name to the brand story page.
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_brand_story", brandStory);
            bundle.putString("intent_extra_brand_logo", brandName);
            ActivityRouter.openBrandStory(getActivity(), bundle);
        } else if (viewId == R.id.ll_filter) {
            // Without a network the network page opens and the filter screen does not start.
            if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
                ActivityRouter.openNetworkPage(getActivity());
                return;
            }

            // Sends the current filter state so the filter screen starts from it; the result comes
            // back in onActivityResult under REQUEST_CODE_FILTER.
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_silo_id", siloId);
            bundle.putString("intent_extra_category_id", eventId);
            bundle.putString("intent_extra_event_id", eventId);
            bundle.putBoolean("intent_extra_filter_category_select_all_flag", selectAllFlag);
            bundle.putString("intent_extra_filter_min_price", minPrice);
            bundle.putString("intent_extra_filter_max_price", maxPrice);
            // Casts are needed because the fields are typed as List.
            bundle.putSerializable("intent_extra_brand_fiter_entity_list", (Serializable) brandFilterList);
            bundle.putSerializable("intent_extra_third_category_bean_ui_list", (Serializable) thirdCategoryUiList);
            bundle.putSerializable("intent_extra_third_category_bean_list", (Serializable) thirdCategoryList);
            bundle.putSerializable("intent_extra_chinese_code_bean_list", (Serializable) chineseCodeList);
            bundle.putBoolean("intent_extra_filter_brand_enable", filterBrandEnabled);
            bundle.putBoolean("intent_extra_filter_category_enable", filterCategoryEnabled);
            bundle.putBoolean("intent_extra_filter_size_enable", isShoes);
            bundle.putString("intent_extra_filter_unit", filterUnit);
            Intent filterIntent = new Intent(getActivity(), EventFilterAllActivity.class);
            filterIntent.putExtras(bundle);
            startActivityForResult(filterIntent, RequestCode.REQUEST_CODE_FILTER);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_fade_out);


        } else if (viewId == R.id.tv_home_page) {
            // Both the end panel's home link and its back button go home and finish this page.
            ActivityRouter.openHome(getActivity());
            finish();
        } else if (viewId == R.id.btn_back_out) {
            ActivityRouter.openHome(getActivity());
            finish();
        } else if (viewId == R.id.iv_goto_top) {
            // Jumps to the top without animation.
            listView.setSelection(0);
        } else if (viewId == R.id.header_right_pic) {
            // Each share target is throttled by its view id so a quick double tap does not send
            // two requests; shareToPlatform resolves the link and then shares.
            shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareToPlatform(shareContent.getShareLinkWx(), 4097);
                    }
                }

                @Override
                public void onMomentClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareToPlatform(shareContent.getShareLinkWxcircle(), 4098);
                    }
                }

                @Override
                public void onWeiboClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareToPlatform(shareContent.getShareLinkWb(), 4099);
                    }
                }

                @Override
                public void onDingDingClick(View view) {
                    if (!ClickThrottle.isThrottled(view.getId())) {
                        shareToPlatform(shareContent.getShareLinkWx(), 4100);
                    }
                }
            });
        } else if (viewId == R.id.product_list_share) {
            // no action here
        } else if (viewId == R.id.rl_cart_shopping) {
            // open cart
            if (StringUtils2.isNotEmpty(PreferenceUtils.getUserCredentials())) {
                ActivityRouter.openShoppingCartDefault(getActivity());
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_SHOPPING_CART_ACTIVITY);

                ActivityRouter.openShoppingCart(getActivity(), bundle);
            }
        }
    }


    /**
     * Gets cached bottomMargin
     */
    private int getCachedBottomMargin(View view) {
        // The margin is read only on the first call for a view and the stored value returned
        // afterwards; the view must use RelativeLayout params or the cast throws
        // ClassCastException.
        if (bottomMarginCache.get(view) == null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            bottomMarginCache.put(view, layoutParams.bottomMargin);
        }
        return bottomMarginCache.get(view);
    }


    /**
     * Animates bottom layout through margin
     */
    protected void animateBottomMargin(final View targetView, float fromMargin, float toMargin, int duration) {
        // Animates the bottom margin from fromMargin to toMargin over duration ms with
        // deceleration, writing each frame into the same LayoutParams object; a null view is
        // ignored.
        if (targetView != null) {
            targetView.clearAnimation();
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromMargin, toMargin);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            // The view is made visible before the animation starts.
            targetView.setVisibility(View.VISIBLE);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Animated floats are truncated, e.g. 37.8 becomes a margin of 37.
                    int bottomMargin = ((Float) animation.getAnimatedValue()).intValue();
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin);
                    targetView.setLayoutParams(layoutParams);
                    targetView.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Fades the title bar background only when a cover exists: alpha 1 when the helper reports the
     * header shown, 1 - progress in between, 0 when hidden; e.g. progress 0.25 gives 0.75.
     * Registered only in loadAppCover's cover branch.
     */
    final ScrollHeaderController.HeaderProgressListener scrollCallback = new ScrollHeaderController.HeaderProgressListener() {
        @Override
        public void onHeaderShown() {
            if (hasAppCover()) {
                headerView.setBackgroundAlphaWithScroll(1);
            }
        }

        @Override
        public void onHeaderProgress(float progress) {
            if (hasAppCover()) {
                headerView.setBackgroundAlphaWithScroll(1 - progress);
            }
        }

        @Override
        public void onHeaderHidden() {
            if (hasAppCover()) {
                headerView.setBackgroundAlphaWithScroll(0);
            }
        }
    };

    /**
     * Slides the floating layout up when the list leaves the top and back down when it returns to
     * the top.
     */
    final ScrollHeaderController.ScrollEdgeListener controlCallback = new ScrollHeaderController.ScrollEdgeListener() {
        @Override
        public void onScrollTop() {
            if (coverCollapsed) {
                coverCollapsed = false;
                // The raised margin is the resting margin plus the go-to-top button's height and
                // its top and bottom margins; e.g. resting 20, height 100 and margins 10 and 10
                // give 140, so the animation runs from 140 back to 20.
                int from = getCachedBottomMargin(floatingLayout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gotoTopButton.getLayoutParams();
                // getHeight returns 0 before the button has been laid out, which would make the
                // raise only as large as the margins.
                int height = gotoTopButton.getHeight();
                int to = from + height + layoutParams.topMargin + layoutParams.bottomMargin;
                animateBottomMargin(floatingLayout, to, from, 500);
            }

        }

        @Override
        public void onScrollAway() {
            if (!coverCollapsed) {
                coverCollapsed = true;
                // Same calculation as onScrollTop, animated in the opposite direction, from
                // resting to raised.
                int from = getCachedBottomMargin(floatingLayout);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gotoTopButton.getLayoutParams();
                int height = gotoTopButton.getHeight();
                int to = from + height + layoutParams.topMargin + layoutParams.bottomMargin;
                animateBottomMargin(floatingLayout, from, to, 500);
            }
        }
    };

    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> extra) {
        // Adds event analytics fields to the given map and returns the same map; optional values
        // go in only when non-empty, while "meventid" and "mdevice" are put unconditionally.
        if (!TextUtils.isEmpty(spmBPoint)) {
            extra.put("mspmb", spmBPoint);
        }
        if (!TextUtils.isEmpty(parentPageAb)) {
            extra.put("parentpageab", parentPageAb);
        }
        extra.put("meventid", eventId);

        if (!TextUtils.isEmpty(urlSource)) {
            extra.put("msource", urlSource);
        }
        if (!TextUtils.isEmpty(urlEntrySource)) {
            extra.put("mentrysource", urlEntrySource);
        }
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            extra.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        String uid = PreferenceUtils.getUserId();
        String mid = GlobalSetting.getInstance().getInstallId();
        // The user id is added only when non-empty; the install id is sent as the device id.
        if (!uid.isEmpty()) {
            extra.put("muserid", uid);
        }
        extra.put("mdevice", mid);
        return extra;
    }

    private int getScreenWidth() {
        // Width of the default display in pixels.
        return getWindowManager().getDefaultDisplay().getWidth();
    }


    private int getCoverHeight() {
        // Height is the display width times 428/750 plus 44 dp; e.g. width 1080 gives 1080*428/750
        // = 616 (integer division) plus 44 dp converted to pixels.
        return getWindowManager().getDefaultDisplay().getWidth() * 428 / 750 + CommonUtils2.dpToPx(getApplicationContext(), 44.0F);
    }

    private void animateListScroll(float from, float to, Animator.AnimatorListener listener) {
        // Animates the ListView's own scroll offset through scrollTo over 300 ms rather than its
        // item position; the listener is optional.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frame values are truncated to whole pixels.
                int value = ((Float) animation.getAnimatedValue()).intValue();
                listView.scrollTo(listView.getScrollX(), value);
            }
        });
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
    }

    private void collapseAppCover() {
        // calculate the displacement
        final int displacement = CommonUtils2.dpToPx(getApplicationContext(), 44.0F) - headerContainer.getTop();
        // Saved so restoreListView can animate back from the same offset.
        savedScrollDistance = displacement;
        animateListScroll(0, -displacement, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact final offset before opening the special layout and hiding the
                // list, which stays invisible until restoreListView runs on return.
                listView.scrollTo(listView.getScrollX(), -displacement);
                openSpecialLayout();
                listView.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    private void restoreListView() {
        // The list is shown again before the scroll animation, so the move back is visible.
        listView.setVisibility(View.VISIBLE);
        animateListScroll(-savedScrollDistance, 0, null);

    }

    private void openSpecialLayout() {
        // Logs an analytics event with the special link before building the launch extras.
        PageEvent.onSpecialLayoutDetail(this, "BaseEventProductListActivity", appSpecialLink);

        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_extra_is_special_layout", true);
        bundle.putString("intent_extra_app_cover_picture", appCoverPicture);
        bundle.putString("intent_extra_link_url", appSpecialLink);
        bundle.putSerializable("intent_extra_share_content", shareContent);

        // The article-style extras are sent as empty strings; the source tag marks the launch as
        // coming from the special layout.
        bundle.putString("intent_extra_title", "");
        bundle.putString("intent_extra_img_url", "");
        bundle.putString("intent_extra_start_date", "");
        bundle.putString("intent_extra_praise_count", "");
        bundle.putString("intent_extra_category_id", "");
        bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_SPECIAL_LAYOUT);

        int currentVersion = Build.VERSION.SDK_INT;

        // Nothing opens unless DeviceUtils.isValid accepts the link. On API 21 and above the
        // launch adds a shared-element transition; older versions start the same activity with a
        // plain fade. Both use REQUEST_CODE_SPECIAL_LAYOUT, so returning triggers restoreListView.
        if (DeviceUtils.isValid(appSpecialLink)) {
            if (currentVersion >= 21) {
                startSpecialLayout(bundle);
            } else {
                Intent intent = new Intent(this, SpecialLayoutWebViewActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, RequestCode.REQUEST_CODE_SPECIAL_LAYOUT);
                overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            }
        }
    }

    protected void startSpecialLayout(Bundle bundle) {
        // Builds scene-transition options naming the cover image "app_cover" and merges them into
        // the extras bundle when the builder returns one.
        Bundle extra = ActivityOptionsCompat.makeSceneTransitionAnimation(this, appCoverImage, "app_cover").toBundle();
        if (extra != null) {
            bundle.putAll(extra);
        }
        Intent intent = new Intent(this, SpecialLayoutWebViewActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, RequestCode.REQUEST_CODE_SPECIAL_LAYOUT);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }


    public void refreshViews() {
        // Redraws after data changes: share icon by shareContent, end panel versus list, the bar
        // separator, then the adapter data.
        if(shareContent == null){
            headerView.getRightPic().setVisibility(View.GONE);
        }else{
            headerView.getRightPic().setVisibility(View.VISIBLE);
        }
        // The end panel replaces the bars and activity area when the event has ended or no
        // products are loaded.
        if (eventEnded || products == null || products.size() == 0) {
            endLayout.setVisibility(View.VISIBLE);
            realControlLayout.setVisibility(View.GONE);
            fadeControlLayout.setVisibility(View.GONE);
            activityLayout.setVisibility(View.GONE);

            // The tip depends on isFilterApplied: when it returns true (no filter values set) the
            // event-ended text is shown, otherwise the no-search-result text.
            if (isFilterApplied()) {
                endTipText.setText(R.string.event_already_end_tip);
            } else {
                endTipText.setText(R.string.no_searched_product_tip);
            }
        } else {
            endLayout.setVisibility(View.GONE);
            realControlLayout.setVisibility(View.VISIBLE);
            fadeControlLayout.setVisibility(View.VISIBLE);
            activityLayout.setVisibility(View.VISIBLE);
        }

        // The separator and "more" area hide only when all three optional entries of the in-list
        // bar are gone; that single check drives both bars.
        if(realControlLayout.getOverseasStraightLayout().getVisibility() == View.GONE &&
                realControlLayout.getBrandStoryLayout().getVisibility() == View.GONE &&
                realControlLayout.getFilterLayout().getVisibility() == View.GONE){
            realControlLayout.getSeperationLayout().setVisibility(View.GONE);
            realControlLayout.getMoreOperationLayout().setVisibility(View.GONE);

            fadeControlLayout.getSeperationLayout().setVisibility(View.GONE);
            fadeControlLayout.getMoreOperationLayout().setVisibility(View.GONE);

        }else{
            realControlLayout.getSeperationLayout().setVisibility(View.VISIBLE);
            realControlLayout.getMoreOperationLayout().setVisibility(View.VISIBLE);

            fadeControlLayout.getSeperationLayout().setVisibility(View.VISIBLE);
            fadeControlLayout.getMoreOperationLayout().setVisibility(View.VISIBLE);
        }

        // The adapter receives the same products list each time, followed by a redraw.
        productAdapter.setTimeRange(startTime, endTime);
        productAdapter.setItems(products);
        productAdapter.notifyDataSetChanged();
    }

    protected boolean hasAppCover() {
        // Requires a non-empty cover URL and the launch flag, which defaults to true.
        return !TextUtils.isEmpty(appCoverPicture) && showAppCover;
    }

    protected void loadAppCover() {
        // With a cover, the header progress listener is registered and the title text and bar
        // background start invisible so the cover shows through; the fill block is hidden.
        if (hasAppCover()) {
            refreshLayout.c(true);
            scrollHelper.setProgressListener(scrollCallback);
            headerView.getMidTextView().setAlpha(0);
            headerView.setBackgroundCurrentColor(getResources().getColor(R.color.transparent));
            fillBlockView.setVisibility(View.GONE);
            appCoverLayout.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(appCoverPicture, appCoverImage, displayOptions, new FadeInImageListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // The loaded bitmap is cropped to the window width and cover height; if
                        // cropping throws, the image the loader set stays. super then runs the
                        // one-time fade-in.
                        Bitmap bitmap = ImageUtils.cropBitmap(loadedImage, getScreenWidth(), getCoverHeight());
                        ((ImageView) view).setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        } else {
            refreshLayout.c(false);
            // Without a cover the coupon area's top margin is set to 0 and the fill block takes
            // the cover's place.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) couponLayout.getLayoutParams();
            params.setMargins(params.leftMargin,0,params.rightMargin,params.bottomMargin);
            couponLayout.setLayoutParams(params);

            headerView.setDefaultBackground();
            fillBlockView.setVisibility(View.VISIBLE);
            appCoverLayout.setVisibility(View.GONE);
        }
    }


    protected void showCoupon(CouponInfoRoot.CouponScheme couponScheme) {
        // Earlier coupon views are removed first, so repeated results do not stack.
        couponLayout.removeAllViews();
        View couponView = couponAdapter.createCouponView(couponScheme);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        couponLayout.addView(couponView, layoutParams);
        // An empty scheme still gets its view added, but the area is hidden.
        if (couponScheme.isCouponEmpty()) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void appendProducts(List<ProductBean> beanList) {
        // A null list is ignored and the previous products stay; a first page replaces the list,
        // later pages append, and labels are then requested.
        if (beanList != null) {
            if (pageInfo.isFirstPage()) {
                products.clear();
            }
            products.addAll(beanList);
            //通过glscode给商品加标签
            loadProductTags();
        }

    }

    private void loadProductTags() {
        // Joins every loaded product's code with a trailing comma, e.g. codes A and B give "A,B,",
        // then drops the last character to send "A,B". Codes from all pages are sent each time,
        // not just the new page.
        StringBuilder glscodes = new StringBuilder();
        for (ProductBean productBean : products) {
            glscodes.append(productBean.getGlsCode() + ",");
        }
        int length = glscodes.length() - 1;
        Logger.getInstance().debug("111", "event list glscode：" + glscodes.toString());

        // With no products the length is -1 and no request is made.
        if (length >= 0 && length < glscodes.length()) {
            ProductLabelService.Companion.loadLabels(glscodes.deleteCharAt(length).toString(), ProductLabelService.Companion.getDefaultType(), new Function1<List<LabelWithPositionBean>, Unit>() {
                @Override
                public Unit invoke(List<LabelWithPositionBean> colorMapBeanList) {
                    // Each label whose code matches a product is set on it, so if two labels match
                    // the later one stays; the view is then redrawn.
                    for (ProductBean productBean : products) {
                        for (LabelWithPositionBean colorMapBean : colorMapBeanList) {
                            if (productBean.getGlsCode().equals(colorMapBean.getGlsCode())) {
                                productBean.setTags(colorMapBean);
                            }
                        }
                    }
                    refreshViews();
                    return null;
                }
            });
        }
    }

    protected void bindEventPage(EventPageResultBean eventPageResultBean) {
        if (eventPageResultBean != null) {
            // brandName is trimmed; the story and authorization are copied as they are.
            brandName = eventPageResultBean.getBrandName().trim();
            brandAuthorization = eventPageResultBean.getBrandAuthorization();
            brandStory = eventPageResultBean.getBrandStory();
            int overseasStraightFlag = Integer.parseInt(eventPageResultBean.getOverSea());
            if (1 == overseasStraightFlag) {
                realControlLayout.getOverseasStraightLayout().setVisibility(View.GONE);
                fadeControlLayout.getOverseasStraightLayout().setVisibility(View.GONE);
            } else if (0 == overseasStraightFlag) {
                realControlLayout.getOverseasStraightLayout().setVisibility(View.GONE);
                fadeControlLayout.getOverseasStraightLayout().setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(brandStory)) {
                realControlLayout.getBrandStoryLayout().setVisibility(View.GONE);
                fadeControlLayout.getBrandStoryLayout().setVisibility(View.GONE);
            } else {
                realControlLayout.getBrandStoryLayout().setVisibility(View.GONE);
                fadeControlLayout.getBrandStoryLayout().setVisibility(View.GONE);
            }

            // The filter entry is made visible in both bars whenever a result is bound, so the
            // separator check in refreshViews, which runs afterwards in handleEventPageResult,
            // finds at least one visible entry.
            realControlLayout.getFilterLayout().setVisibility(View.VISIBLE);
            fadeControlLayout.getFilterLayout().setVisibility(View.VISIBLE);
        }
    }


    protected void checkCrossBorder(List<ProductBean> products) {
        // The scan is skipped once hasCrossBorder is true and stops at the first cross-border
        // product.
        if (products != null && !hasCrossBorder) {
            for (ProductBean product : products) {
                if (product.isCrossBorder()) {
                    hasCrossBorder = true;
                    break;
                }
            }
        }
    }

    /**
     * Does nothing here. Sort and filter calls pass "1"; refresh and load-more pass ""; the page
     * to load is taken from pageInfo rather than the argument.
     */
    public void loadProductList(String firstIndex) {
    }

    protected void setTimeRange(long fromTime, long toTime) {
        startTime = fromTime;
        endTime = toTime;
    }


    public void handleEventPageResult(String scusResult) {
        // A null result is ignored entirely. The title prefers the intent's event name and falls
        // back to the result's.
        if (scusResult != null) {
            try {
                JSONObject rootObj = new JSONObject(scusResult);
                EventPageResultBean eventPageResultBean = EventPageResultBean.getEventPageResultBeanFromJsonObj(rootObj);
                String errorNum = eventPageResultBean.getErrorNum();

                if (TextUtils.isEmpty(eventName)) {
                    headerView.setMidText(eventPageResultBean.getEventName());
                } else {
                    headerView.setMidText(eventName);
                }
                siloCategory = eventPageResultBean.getSiloCategory();
                // On errorNum "0" all page fields are copied, then the steps run in this order:
                // cover, coupon, products with labels, bar bind, cross-border check.
                if ("0".equals(errorNum)) {
                    spmBPoint = eventPageResultBean.getSpmBPoint();
                    appCoverPicture = eventPageResultBean.getAppCoverPicture();
                    appSpecialLink = eventPageResultBean.getAppSpecialLink();
                    shareContent = eventPageResultBean.getShareContent();
                    fullPrice = eventPageResultBean.getIsFullprice();
                    pageInfo.setPageCount(eventPageResultBean.getTotalPages());
                    siloId = eventPageResultBean.getSiloId();
                    isShoes = eventPageResultBean.isShoes();

                    String startTime = eventPageResultBean.getStartTime();
                    String endTime = eventPageResultBean.getEndTime();
                    if(StringUtils2.isNotEmpty(endTime) && StringUtils2.isNotEmpty(startTime)){
                        // The ended state is computed only when both times are present; the same
                        // strings are parsed again inside the try to set the time range.
                        eventEnded = StringUtils2.isPastDeadline(Long.parseLong(endTime), Long.parseLong(startTime));
                        try {
                            long fromTime = Long.parseLong(startTime);
                            long toTime = Long.parseLong(endTime);
                            setTimeRange(fromTime, toTime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }


                    loadAppCover();
                    showCoupon(eventPageResultBean.getCouponScheme());
                    appendProducts(eventPageResultBean.getProducts());
                    bindEventPage(eventPageResultBean);
                    checkCrossBorder(eventPageResultBean.getProducts());
                } else {
                    // Any other errorNum steps the page back with pageUp and shows the server's
                    // error text.
                    pageInfo.pageUp();
                    showToast(eventPageResultBean.getErrorInfo());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable JSON closes the page; refreshViews below still runs.
                close();
            }
            refreshViews();
        }
    }

    public void handleEventPageRefresh(String scusResult) {
        // Handles follow-up pages: only the share content, full price, page count and products are
        // updated, leaving the cover, coupon, times and bars as they were.
        if (scusResult != null) {
            try {
                JSONObject rootObj = new JSONObject(scusResult);
                EventPageResultBean eventPageResultBean = EventPageResultBean.getEventPageResultBeanFromJsonObj(rootObj);
                String errorNum = eventPageResultBean.getErrorNum();
                if ("0".equals(errorNum)) {
                    shareContent = eventPageResultBean.getShareContent();
                    fullPrice = eventPageResultBean.getIsFullprice();
                    pageInfo.setPageCount(eventPageResultBean.getTotalPages());
                    appendProducts(eventPageResultBean.getProducts());
                } else {
                    // Errors step the page back and show the server's message, as in
                    // handleEventPageResult.
                    pageInfo.pageUp();
                    showToast(eventPageResultBean.getErrorInfo());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                close();
            }
            refreshViews();
        }
    }


    final MultiColumnAdapter.OnItemClickListener itemClickListener = new MultiColumnAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, long id) {
            // Without a network the network page opens instead of the product page.
            if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
                ActivityRouter.openNetworkPage(getActivity());
            } else {
                // Records the next-page point with the one-based position, e.g. position 45 gives
                // "46".
                putNextPagePoint(PageEvent.ProductList, "" + (position + 1));
                // The position indexes products directly. Analytics uses a page size of 20, so
                // position 45 reports rank 46 on page 45/20+1 = 3.
                ProductBean bean = products.get(position);
                PageEvent.onProductListClick("BaseEventProductListActivity",
                        ABTestUtils.isEventListInCaseB() ? "B" : "A", bean.getGlsCode(), bean.getMix360url(),
                        pageUuid, bean.getProductId(), position + 1, position / 20 + 1, 20,
                        getPageCntSpm() + "." + PageEvent.ProductList + "." + (position + 1));
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_parent_page_ab", parentPageAb);
                // The product's own event id is used when it has one, otherwise the page's
                // eventId.
                bundle.putString("intent_extra_category_id",
                        TextUtils.isEmpty(bean.getEventId()) ? eventId : bean.getEventId());
                bundle.putString("intent_extra_product_id", bean.getProductId());
                bundle.putString("intent_extra_image_url", bean.getImageUrl());
                bundle.putString("intent_extra_full_price", fullPrice);
                bundle.putBoolean("intent_extra_cross_border", bean.isCrossBorder());
                bundle.putString("intent_extra_spm_b_point", spmBPoint);
                bundle.putString("intent_extra_url_source", TextUtils.isEmpty(urlSource) ? "" : urlSource);
                bundle.putString("intent_extra_url_entry_source", TextUtils.isEmpty(urlEntrySource) ? "" : urlEntrySource);
                // The product-list test flag is true only in test case B when the product has both
                // the gif and the mix URLs.
                if (ABTestUtils.isEventListInCaseB() && !TextUtils.isEmpty(bean.getGif360Url())
                        && !TextUtils.isEmpty(bean.getMix360url())) {
                    bundle.putBoolean("intent_extra_product_list_ab_test", true);
                } else {
                    bundle.putBoolean("intent_extra_product_list_ab_test", false);
                }
                // Opens the product page through ARouter with the bundle built above.
                ARouter.getInstance().build("/trade/MerchandiseActivity").with(bundle).navigation();
            }
        }
    };

    /**
     * Fade-in listener for picture
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener implements ImageLoadingListener {

        /**
         * Static and shared by all instances; entries are only added, so each URI fades in only
         * the first time it is displayed while the process runs.
         */
        static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade; the first display of a URI fades in over 500 ms.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUris.add(imageUri);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }




    public void shareToPlatform(final String newUrl, final int shareTo) {
        // Posts the share URL to the server action and reads "showPath" from the reply; only when
        // errorNum is "0" is the share object filled with image, text and that path and handed to
        // ShareHelper with shareTo.
        RequestDispatcher.sendPost(ApiActions.ApiApp_AjaxWeiBoShowUrl(newUrl), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                try {
                    JSONObject rootObj = new JSONObject(result);
                    // showPath is read before errorNum is checked, so a reply without it throws
                    // JSONException and nothing is shared.
                    String urlStr = rootObj.getString("showPath");
                    if (rootObj.getString("errorNum").equals("0")) {
                        shareHelper.getShareObject().setImageUrl(shareContent.getShareImage());
                        shareHelper.getShareObject().setContent(shareContent.getShareInfo());
                        shareHelper.getShareObject().setProductUrl(urlStr);
                        // The share target code is passed through as received from the share panel
                        // callback.
                        shareHelper.onShareItemSelected(shareTo, "BaseEventProductListActivity", getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
            }
        });
    }

}
