/*
 * Shows a brand event page with two parts: a header holding an optional background image and a
 * horizontal star product strip, and a tabbed pager with one fragment per product series, under a
 * pull-to-refresh layout. The event id from the launching intent drives a brand info request. A
 * successful reply sets the title and header image, starts the star product request keyed by the
 * event code, and rebuilds the series titles, the fragments and the pager adapter. The star
 * product reply, or its failure, refills the shared starProducts list and recomputes the header
 * height. seriesTitles and fragments stay index-aligned, and refresh and load-more gestures go to
 * the fragment under the current page, which holds fragmentRefreshListener to end the layout's
 * states.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.entity.BeautyBrandBaseInfo;
import com.lanvevio.android.entity.BeautyBrandBaseInfoResult;
import com.lanvevio.android.entity.BeautyGetStarProductResult;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.adapter.BeautyProductAdapter2;
import com.lanvevio.android.adapter.BeautyProductTwoAdapter;
import com.lanvevio.android.fragment.BeautyBrandHomePageFragment;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.view.PagerSlidingTabStrip;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 非闪购品牌活动页
 */

@Route(path = "/guide/BeautyBrandHomePageActivity")
public class BeautyBrandHomePageActivity extends BaseActivity {

    // 顶部控件
    protected RelativeLayout backgroundLayout;
    protected EnhancedImageView backgroundImage;
    /**
     * Hidden when the star product reply is empty or reports an error, and shown again once a
     * reply has products.
     */
    protected RelativeLayout starProductLayout;
    /**
     * Horizontal strip bound to productAdapter, which is given the starProducts list.
     */
    protected HListView starProductList;

    // 品牌列表控件
    private BGARefreshLayout refreshLayout;
    private LinearLayout tabStripLayout;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager contentPager;
    /**
     * Header whose height updateHeadHeight sets in code, based on which header parts have content.
     */
    private View headView;

    /**
     * Null until the first successful brand info reply; the background image click handler returns
     * early while it is null.
     */
    private BeautyBrandBaseInfo brandBaseInfo;
    private String brandId;
    private String brandName;
    /**
     * Sent with the first brand info request and with any retry from a pull, and handed to every
     * series fragment and its product request.
     */
    private String eventId;

    /**
     * Set from brand info before the star product request starts, so updateHeadHeight sees the
     * current image state when star products arrive.
     */
    private String eventImgUrl;

    private BeautyProductTwoAdapter productAdapter;

    // 描述系列的list
    private List<String> seriesTitles = new ArrayList<>();
    // fragment的list
    private List<BeautyBrandHomePageFragment> fragments = new ArrayList<>();
    // 明星产品list
    private List<BeautyProductTwo> starProducts = new ArrayList<>();

    // Pager的adapter
    private BrandPagerAdapter pagerAdapter;

    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> properties) {
        // Adds the native source to the tracking properties only when one is set, and returns the
        // same map it was given.
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            properties.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        return properties;
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout is inflated here, so every findViewById/findView below depends on this call
        // coming first.
        setContentView(R.layout.activity_beauty_brand_home_page);
        headView = findViewById(R.id.item_beauty_brand_home_page_head);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_background);
        backgroundImage = (EnhancedImageView) findViewById(R.id.iv_background_image);
        starProductLayout = (RelativeLayout) findViewById(R.id.rl_star_product);
        starProductList = (HListView) findViewById(R.id.rl_star_product_hlv);
        refreshLayout = getViewById(R.id.refreshLayout);
        tabStripLayout = getViewById(R.id.ll_psts);
        tabStrip = getViewById(R.id.psts);
        contentPager = getViewById(R.id.vp_viewpager_content);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // A missing intent or missing extras leave brandId, brandName and eventId null, so the
        // brand info request is then built with a null event id.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                brandId = bundle.getString("intent_extra_beauty_brand_id");
                brandName = bundle.getString("intent_extra_beauty_brand_name");
                eventId = bundle.getString("intent_extra_beauty_brand_event_id");
            }
        }
    }

    /**
     * Builds adapters before the first request so that responses always find productAdapter and
     * pagerAdapter in place.
     */
    @Override
    protected void setViewStatus() {
        // Relies on initView having found the views and on initIntentParam having set eventId,
        // since both are used below.
        super.setViewStatus();
        // 明星产品
        productAdapter = new BeautyProductTwoAdapter(getActivity());
        productAdapter.setTwoListener(productItemListener);
        // Hands over the same starProducts list that handleStarProducts later clears and refills.
        productAdapter.setItems(starProducts);
        productAdapter.refresh();
        starProductList.setAdapter(productAdapter);
        // 下拉刷新
        refreshLayout.setDelegate(refreshListener);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getApplicationContext(), true));
        // Starts with an empty pager (seriesTitles is empty) so the tab strip is bound before any
        // brand info arrives.
        pagerAdapter = new BrandPagerAdapter(getSupportFragmentManager());
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(pageChangeListener);
        tabStrip.setViewPager(contentPager);
        // 获取非闪购品牌活动页基本信息
        loadBrandInfo(eventId);
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "", (View.OnClickListener) null);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_background_image:

                if (brandBaseInfo == null) {
                    return;
                }

                break;
        }
    }

    /**
     * 获取非闪购品牌活动页基本信息
     *
     * @param eventId
     */
    public void loadBrandInfo(String eventId) {
        // Only the JSON callback acts on the reply, so after a network error the page has no
        // fragments and the next pull retries this request.
        RequestParams2 url = ApiActions.ApiApp_BeautyBrandBaseInfo(eventId);
        RequestDispatcher.sendGet(url, new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.i("TAG", "获取非闪购品牌活动页基本信息：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonRoot) {
                handleBrandInfo(jsonRoot);
            }

        });
    }

    /**
     * 处理活动页基本信息的结果：包含一个品牌信息和多个子系列
     */
    private void handleBrandInfo(JSONObject jsonRoot) {
        if (jsonRoot != null) {
            try {
                // Any parse or UI exception below is caught and only logged, leaving the page as
                // it was.
                BeautyBrandBaseInfoResult result = BeautyBrandBaseInfoResult.getBeautyBrandBaseInfoResultFromJsonObj(jsonRoot);
                // Only an error number of "0" counts as success; any other value shows the
                // server's error text and leaves the page as it was.
                if ("0".equals(result.getErrorNum())) {
                    // 响应成功
                    brandBaseInfo = result.getBrandBaseInfo();
                    if (brandBaseInfo != null) {
                        // Replaces the empty title set in initToolBar with the event's English
                        // name.
                        setToolBar(R.id.toolbar, R.id.toolbar_title, brandBaseInfo.getEventEnglishName(), (View.OnClickListener) null);
                        eventImgUrl = brandBaseInfo.getEventImgUrl();
                        // 头部的背景图片
                        if (TextUtils.isEmpty(eventImgUrl)) {
                            // GONE removes the background block from the layout; updateHeadHeight
                            // later shrinks the header by the image's share to match.
                            backgroundLayout.setVisibility(View.GONE);
                        } else {
                            backgroundLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.loadImage(brandBaseInfo.getEventImgUrl(), backgroundImage, ImageOptions2.eventBgOptions1);
                        }
                        // 非闪购品牌活动页明星产品接口
                        loadStarProducts(brandBaseInfo.getEventCode());
                        // 品列表
                        seriesTitles.clear();
                        // Emptied together with seriesTitles and refilled below in the same order,
                        // so fragment n serves title n.
                        fragments.clear();
                        seriesTitles.addAll(brandBaseInfo.getEventSeries());
                        // With no series, one empty title keeps getCount at 1 so a single fragment
                        // still exists; the tabs and pager are hidden but still take up space.
                        if (seriesTitles.isEmpty()) {
                            seriesTitles.add("");
                            tabStripLayout.setVisibility(View.INVISIBLE);
                            contentPager.setVisibility(View.INVISIBLE);
                        } else {
                            tabStripLayout.setVisibility(View.VISIBLE);
                            contentPager.setVisibility(View.VISIBLE);
                        }

                        // Creates one fragment per title and gives each the listener that ends the
                        // parent layout's refresh and load-more states.
                        for (String serie : seriesTitles) {
                            BeautyBrandHomePageFragment fragment = new BeautyBrandHomePageFragment();
                            fragment.setBGARefreshLayoutResponse(fragmentRefreshListener);
                            fragments.add(fragment);
                        }

                        // 设置viewpager
                        pagerAdapter = new BrandPagerAdapter(getSupportFragmentManager());
                        contentPager.setAdapter(pagerAdapter);
                        // Keeps every series page alive; with three series the limit is 3, so no
                        // tab is ever destroyed while swiping.
                        contentPager.setOffscreenPageLimit(fragments.size());
                        // Rebinding the tab strip rebuilds the tabs from the new adapter's titles.
                        tabStrip.setViewPager(contentPager);
                    }
                } else {
                    showToast(result.getErrorInfo());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 非闪购品牌活动页明星产品接口
     *
     * @param brandId
     */
    public void loadStarProducts(String brandId) {
        // Both outcomes end in refreshStarProducts: the error path calls it directly and the JSON
        // path calls it after parsing, so the header height is recalculated even when the request
        // fails.
        RequestParams2 url = ApiActions.ApiApp_BeautyGetStarProductListEvent(brandId);
        RequestDispatcher.sendGet(url, new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // 处理数据的变更
                refreshStarProducts();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.i("TAG", "获取明星产品接口：" + response);
            }

            @Override
            public void onJsonResponse(JSONObject jsonRoot) {
                handleStarProducts(jsonRoot);
            }
        });
    }

    /**
     * 处理明星产品的返回结果
     */
    private void handleStarProducts(JSONObject jsonRoot) {
        // A null root skips both the update and refreshStarProducts. Any other reply, even one
        // that fails to parse, still reaches refreshStarProducts below.
        if (jsonRoot != null) {
            try {
                BeautyGetStarProductResult result = BeautyGetStarProductResult
                        .getBeautyGetStarProductResultFromJsonObj(jsonRoot);
                if ("0".equals(result.getErrorNum())) {
                    // 响应成功
                    starProducts.clear();
                    // The list object is kept and refilled in place because productAdapter was
                    // given this same list.
                    starProducts.addAll(result.getStarProductList());
                    if (starProducts.isEmpty()) {
                        starProductLayout.setVisibility(View.GONE);
                    } else {
                        starProductLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(result.getErrorInfo());
                    // A server error hides the star product block but leaves any earlier products
                    // in starProducts.
                    starProductLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            // 处理数据的变更
            refreshStarProducts();
        }
    }

    /**
     * 刷新页头高度和明星产品列表
     */
    public void refreshStarProducts() {
        // 页面头部的高度
        updateHeadHeight();

        // The same starProducts list is handed back before refresh, so the strip shows whatever
        // the last successful reply left in it.
        productAdapter.setItems(starProducts);
        productAdapter.refresh();
    }

    /**
     * 按背景图和明星产品是否有数据调整页头的高度
     */
    private void updateHeadHeight() {
        // Sizes are in dp. Both an image and star products give 736. No image gives 736 - 452 =
        // 284. No star products gives 736 - 284 = 452. Neither gives 0.
        float headHeight = 736;
        // 没有头部背景图时减去其高度
        if (TextUtils.isEmpty(eventImgUrl)) {
            headHeight -= 452;
        }

        if (starProducts.isEmpty()) {
            headHeight -= 284;
        }

        ViewGroup.LayoutParams params = headView.getLayoutParams();
        // Converted from dp to pixels with the activity context so the size follows screen
        // density.
        params.height = DeviceUtils.dpToPx(mContext, headHeight);
        headView.setLayoutParams(params);
    }

    /**
     * Item clicks and extra clicks act alike: each logs the product click with its event id and
     * product id, then opens the product detail page with the same four extras.
     */
    protected final BeautyProductAdapter2.OnBeautyProductTwoClickListener productItemListener
            = new BeautyProductAdapter2.OnBeautyProductTwoClickListener() {
        @Override
        public void onTwoItemClick(View view, int position, BeautyProductTwo item) {
            Log.i(BeautyBrandHomePageActivity.this.TAG, "onProductTwoItemClick");
            // 点击行为统计
            PageEvent.onBeautyResidentBrandProductClick(mContext, TAG, item.getEventId(), item.getId());
            // 跳转到产品页
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", item.getEventId());
            bundle.putString("intent_extra_product_id", item.getId());
            bundle.putString("intent_extra_image_url", item.getProductImgUrl());
            // The cross-border flag is true only for the text "1", with case ignored; any other
            // value, null included, gives false.
            bundle.putBoolean("intent_extra_cross_border",
                    "1".equalsIgnoreCase(item.getIsCrossBorder()));
            ActivityNavigator.openProductDetail(getActivity(), bundle);
        }

        @Override
        public void onTwoExtraClick(View view, int position, BeautyProductTwo item) {
            Log.i(BeautyBrandHomePageActivity.this.TAG, "onProductImageClick");
            // 点击行为统计
            PageEvent.onBeautyResidentBrandProductClick(mContext, TAG, item.getEventId(), item.getId());
            // 跳转到产品页
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_category_id", item.getEventId());
            bundle.putString("intent_extra_product_id", item.getId());
            bundle.putString("intent_extra_image_url", item.getProductImgUrl());
            bundle.putBoolean("intent_extra_cross_border",
                    "1".equalsIgnoreCase(item.getIsCrossBorder()));
            ActivityNavigator.openProductDetail(getActivity(), bundle);
        }

        @Override
        public void onTwoButtonClick(View view, int position, BeautyProductTwo item) {

        }
    };

    /**
     * 非闪购品牌活动页-刷新页面
     */
    protected final BGARefreshLayout.BGARefreshLayoutDelegate refreshListener = new BGARefreshLayout.BGARefreshLayoutDelegate() {

        @Override
        public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout view) {
            // Before the first successful brand info reply there are no fragments, so a pull ends
            // at once and retries the brand info request.
            if (fragments == null || fragments.isEmpty()) {
                view.endRefreshing();
                loadBrandInfo(eventId);
                return;
            }
            // The current item indexes fragments, so fragments must hold one entry per pager page.
            Fragment fragment = fragments.get(contentPager.getCurrentItem());
            // The fragment decides what to reload. It was given fragmentRefreshListener, which
            // ends this layout's refresh state.
            if (fragment instanceof BGARefreshLayout.BGARefreshLayoutDelegate) {
                ((BGARefreshLayout.BGARefreshLayoutDelegate) fragment).onBGARefreshLayoutBeginRefreshing(view);
            }
        }

        @Override
        public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout view) {
            // Returns false when no fragments exist and true when the current fragment is not a
            // delegate; otherwise the fragment's own answer is passed on.
            if (fragments == null || fragments.isEmpty()) {
                return false;
            }
            Fragment fragment = fragments.get(contentPager.getCurrentItem());
            if (fragment instanceof BGARefreshLayout.BGARefreshLayoutDelegate) {
                return ((BGARefreshLayout.BGARefreshLayoutDelegate) fragment).onBGARefreshLayoutBeginLoadingMore(view);
            }
            return true;
        }
    };

    /**
     * fragment回调刷新页面
     */
    protected BeautyBrandHomePageFragment.RefreshResponse fragmentRefreshListener
            = new BeautyBrandHomePageFragment.RefreshResponse() {
        @Override
        public void onRefreshStart() {
            // Ends the layout's pull-to-refresh state; every series fragment created or restored
            // here holds this listener.
            refreshLayout.endRefreshing();
        }

        @Override
        public void onLoadFinish() {
            // Ends the layout's load-more state once the fragment reports that its load has
            // finished.
            refreshLayout.endLoadingMore();
        }
    };

    /**
     * Pager适配器
     */
    class BrandPagerAdapter extends FragmentPagerAdapter {

        public BrandPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows seriesTitles, which is empty before any successful brand info
            // reply and holds at least one entry after one.
            return seriesTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            BeautyBrandHomePageFragment fragment;
            // Out-of-range positions get a fresh, unconfigured fragment instead of throwing.
            if (position >= 0 && position < getCount()) {
                // FragmentPagerAdapter calls getItem only when it finds no existing fragment for
                // the position, so this configures a fragment that was just listed.
                fragment = fragments.get(position);
                fragment.setSeries(seriesTitles.get(position));
                fragment.setEventId(eventId);
            } else {
                fragment = new BeautyBrandHomePageFragment();
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // A fragment restored by the FragmentManager skips getItem, so configure it here too.
            if (item instanceof BeautyBrandHomePageFragment && position >= 0 && position < fragments.size()) {
                BeautyBrandHomePageFragment fragment = (BeautyBrandHomePageFragment) item;
                fragment.setSeries(seriesTitles.get(position));
                fragment.setEventId(eventId);
                fragment.setBGARefreshLayoutResponse(fragmentRefreshListener);
                // Putting the shown instance back into fragments keeps the refresh delegate
                // forwarding to the fragment actually on screen.
                fragments.set(position, fragment);
                // A restored fragment has its view already and loaded nothing without a series.
                if (fragment.getView() != null) {
                    fragment.getBeautyGetProductListSeries(seriesTitles.get(position), eventId, "1");
                }
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come straight from seriesTitles; the no-series case gives a single empty tab
            // title.
            return seriesTitles.get(position);
        }
    }

    /**
     * Reports tab changes to tracking using the selected page title.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The adapter is read at selection time because handleBrandInfo replaces it on each
            // successful load.
            PagerAdapter adapter = contentPager.getAdapter();
            if (adapter != null && position >= 0 && position < adapter.getCount()) {
                // Concatenating with "" turns a null title into the text "null" instead of
                // throwing.
                String title = "" + adapter.getPageTitle(position);
                PageEvent.onBeautyEventList(mContext, TAG, title);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
