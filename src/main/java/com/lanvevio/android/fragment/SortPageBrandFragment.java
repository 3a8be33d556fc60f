/*
 * Brand tab with two data sets: followed brands in a list header, and the full brand list in a
 * sticky-header list with an index side bar. The followed list is fetched by POST, but only when
 * credentials are stored. That fetch runs on setup, on both visibility hooks and on refresh. The
 * full list comes by GET on setup and on refresh. Each reply replaces its list field only on error
 * number "0", then is pushed to its adapter. Both adapters share one click listener that opens the
 * brand page by logo id.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.BrandSectionAdapter;
import com.lanvevio.android.adapter.FollowedBrandAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.BrandSilo;
import com.lanvevio.android.entity.MainFollowedBrand;
import com.lanvevio.android.entity.MainFollowedBrandResult;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.TotalBrandResult;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.IndexSideBar;
import com.lanvevio.android.view.NoScrollListView;
import com.lanvevio.android.view.stickylistview.ExpandableStickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SortPageBrandFragment extends SortPageBaseFragment {
    private LinearLayout mMainFollowedBrandContentLayout;
    private RelativeLayout mMainFollowedBrandFindAllBrandLayout;
    private NoScrollListView mMainFollowedBrandListView;

    private FollowedBrandAdapter mSortPageMainFollowedBrandAdapter;
    /**
     * Followed brands from the last successful reply; it is also emptied when no credentials are
     * stored.
     */
    private List<MainFollowedBrand> mMainFollowedBrandList = new ArrayList<>();

    /**
     * All brands from the last successful full-list reply.
     */
    private List<BrandLogo> mBrandList = new ArrayList<>();
    private BrandSectionAdapter mSortPageBrandAdapter;

    private ExpandableStickyListHeadersListView mStickyView;
    private IndexSideBar mIndexSideBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sort_page_brand2, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(getActivity());
        mStickyView = (ExpandableStickyListHeadersListView) mView.findViewById(R.id.eslh_list_view);
        mIndexSideBar = (IndexSideBar) mView.findViewById(R.id.isb_brand);
        // getHeadView also binds the three followed-brand view fields that setViewStatus uses, so
        // this must run first. The header is added as selectable with no data object.
        mHeadView = getHeadView();
        if (mHeadView != null) {
            mStickyView.addHeaderView(mHeadView, null, true);
        }
    }

    @Override
    protected View getHeadView() {
        // Inflates without a parent; each call creates a new header and rebinds the fields.
        View headView = mInflater.inflate(R.layout.item_sort_page_brand_head2, null);
        mMainFollowedBrandContentLayout = (LinearLayout) headView.findViewById(R.id.ll_content_layout);
        mMainFollowedBrandFindAllBrandLayout = (RelativeLayout) headView.findViewById(R.id.rl_find_all_brand);
        mMainFollowedBrandListView = (NoScrollListView) headView.findViewById(R.id.lv_followed_brand);
        return headView;
    }

    @Override
    protected View getFootView() {
        return mInflater.inflate(R.layout.item_sort_page_brand_foot, null);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Taps on the find-all row go to onClick below.
        mMainFollowedBrandFindAllBrandLayout.setOnClickListener(this);
        mSortPageMainFollowedBrandAdapter = new FollowedBrandAdapter(getActivity());
        mSortPageMainFollowedBrandAdapter.setListener(mOnBrandItemClickListener);
        mMainFollowedBrandListView.setAdapter(mSortPageMainFollowedBrandAdapter);

        mSortPageBrandAdapter = new BrandSectionAdapter(getActivity());
        mSortPageBrandAdapter.setListener(mOnBrandItemClickListener);

        // The same section adapter also feeds the index side bar, so both read the same brand
        // data.
        mStickyView.setAdapter(mSortPageBrandAdapter);
        mStickyView.setSelector(R.color.transparent);
        mIndexSideBar.setOnSelectListener(mOnSelectListener);
        mIndexSideBar.setAdapter(mSortPageBrandAdapter);

        // Sets the followed section's visibility from the current list and credentials before any
        // reply arrives.
        updateFollowedBrandListUI();

        // The two requests are independent; each reply updates only its own list and adapter.
        getFollowedBrandList();
        getTotalBrands();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Followed brands are fetched again each time this hook runs.
        getFollowedBrandList();
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        getFollowedBrandList();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        getTotalBrands();
        getFollowedBrandList();
    }

    @Override
    public void onClick(View v) {
        // Only the find-all-brands row is handled, and the base onClick is not called.
        if (v.getId() == R.id.rl_find_all_brand) {
            ActivityRouter.openMyBrandList(getActivity());
        }
    }

    @Override
    public String getTabName() {
        return getString(R.string.sort_page_brand);
    }

    /**
     * 更新品牌列表已关注的页面
     */
    public void updateFollowedBrandListUI() {
        // Does nothing until both the header layout and the sticky list are bound.
        if (mMainFollowedBrandContentLayout != null && mStickyView != null) {
            // Hides the section when there are no stored credentials or the list is null or empty.
            // The adapter below still receives the list.
            if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials()) || mMainFollowedBrandList == null
                    || mMainFollowedBrandList.isEmpty()) {
                mMainFollowedBrandContentLayout.setVisibility(View.GONE);
            } else {
                mMainFollowedBrandContentLayout.setVisibility(View.VISIBLE);
            }
            if (mSortPageMainFollowedBrandAdapter != null) {
                mSortPageMainFollowedBrandAdapter.setItems(mMainFollowedBrandList);
                mSortPageMainFollowedBrandAdapter.refresh();
            }
        }
    }

    @Override
    public void updateUI() {
        mSortPageBrandAdapter.setItems(mBrandList);
        mSortPageBrandAdapter.refresh();
    }

    /**
     * 关注的品牌列表：首项为我的收藏品牌，随后为最多前10个关注品牌（按新上、即将举办、无新商品标记类型），
     * 关注品牌数>=10时末尾添加查看更多。
     */
    private List<MainFollowedBrand> filterMainFollowedBrandList(List<MainFollowedBrand> brandList) {
        List<MainFollowedBrand> filteredList = new ArrayList<>();
        if (brandList != null && !brandList.isEmpty()) {
            int count = brandList.size();
            List<MainFollowedBrand> topBrandList = new ArrayList<>();
            if (count >= 10) {
                topBrandList.addAll(brandList.subList(0, 10));
            } else {
                topBrandList.addAll(brandList);
            }
            MainFollowedBrand myWishBrand = new MainFollowedBrand();
            MainFollowedBrand moreBrand = new MainFollowedBrand();
            myWishBrand.setViewType(MainFollowedBrand.ViewType.VIEW_TPYE_MINE);
            moreBrand.setViewType(MainFollowedBrand.ViewType.VIEW_TPYE_FIND_MORE);

            // 添加[收藏]品牌
            filteredList.add(myWishBrand);

            // 添加[新上]品牌/[无新商品]品牌/[即将举办]品牌
            for (MainFollowedBrand item : topBrandList) {
                // isNew "1" takes precedence over an upcoming event id; a brand with neither gets
                // the no-goods type.
                if ("1".equals(item.getIsNew())) {
                    item.setViewType(MainFollowedBrand.ViewType.VIEW_TPYE_NEW);
                } else if (!TextUtils.isEmpty(item.getUpcomingEventId())) {
                    item.setViewType(MainFollowedBrand.ViewType.VIEW_TPYE_UPCOMING);
                } else {
                    item.setViewType(MainFollowedBrand.ViewType.VIEW_TPYE_NO_GOODS);
                }
                filteredList.add(item);
            }

            // 如果品牌总数>=10, 添加[发现更多喜欢的品牌]
            if (count >= 10) {
                filteredList.add(moreBrand);
            }
        }
        return filteredList;
    }

    /**
     * 过滤掉没有品牌的分组
     */
    private List<BrandSilo> filterBrandSiloList(List<BrandSilo> brandList) {
        List<BrandSilo> filteredList = new ArrayList<>();
        if (brandList != null) {
            for (BrandSilo item : brandList) {
                // A silo is kept only when its logo list is non-null and non-empty; a null input
                // yields an empty list.
                if (item.getBrandLogo() != null && !item.getBrandLogo().isEmpty()) {
                    filteredList.add(item);
                }
            }
        }
        return filteredList;
    }

    /**
     * Shared by both adapters. Taps in either list set the category-brand source and open the
     * brand page by logo id. Only full-list taps also record a 1-based position.
     */
    protected final BrandSectionAdapter.OnBrandItemClickListener mOnBrandItemClickListener = new BrandSectionAdapter.OnBrandItemClickListener() {
        @Override
        public void onFollowedBrandClick(View v, MainFollowedBrand brand) {
            if (brand != null) {
                PageEvent.onCategoryBrandClick(mContext, TAG, brand.getLogoId());
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CATEGORY_BRAND.getTag(); // category
                Bundle args = new Bundle();
                args.putString("intent_extra_logo_id", brand.getLogoId());
                ActivityRouter.openBrandMain(getActivity(), args);
            }
        }

        @Override
        public void onBrandClick(View v, BrandLogo brand, int position) {
            if (brand != null) {
                PageEvent.onCategoryTotalBrandClick(mContext, TAG, brand.getLogoId());
                putNextPagePoint(PageEvent.CategoryBrand, String.valueOf(position + 1));
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CATEGORY_BRAND.getTag(); // category
                Bundle args = new Bundle();
                args.putString("intent_extra_logo_id", brand.getLogoId());
                ActivityRouter.openBrandMain(getActivity(), args);
            }
        }
    };

    protected final IndexSideBar.OnSelectListener mOnSelectListener = new IndexSideBar.OnSelectListener() {

        @Override
        public void onSelected(int position) {
            PageEvent.onBrandIndexClick(getActivity(), TAG);
            // Header views take the first list positions, so the index is shifted by their count.
            // With one header, index 0 selects position 1.
            mStickyView.setSelection(mStickyView.getHeaderViewsCount() + position);
        }

    };

    /**
     * 显示获取品牌已关注的结果
     */
    public void showFollowedBrandListResult(JSONObject jsonObj) {
        if (jsonObj != null) {
            try {
                MainFollowedBrandResult result = MainFollowedBrandResult.getMainFollowedBrandResultFromJsonObj(jsonObj);
                String errorNum = result.getErrorNum();
                // On error number "0", the followed list is replaced; otherwise it is kept and the
                // message is toasted. The UI update below runs even after a parse failure.
                if ("0".equals(errorNum)) {
                    mMainFollowedBrandList.clear();
                    mMainFollowedBrandList.addAll(result.getMainFollowedBrands());
                } else {
                    String errorMsg = result.getErrorInfo();
                    showToast(errorMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateFollowedBrandListUI();
        }
    }

    /**
     * 显示返回结果
     */
    public void showResult(JSONObject jsonObj) {
        // Takes a JSONObject, so it overloads rather than overrides the base showResult(String).
        if (jsonObj != null) {
            try {
                TotalBrandResult result = TotalBrandResult.getTotalBrandResultFromJsonObj(jsonObj);
                String errorNum = result.getErrorNum();
                // Same rule as the followed list: replace on "0", otherwise toast and keep the old
                // brands.
                if ("0".equals(errorNum)) {
                    mBrandList.clear();
                    mBrandList.addAll(result.getBrandList());
                } else {
                    String errorMsg = result.getErrorInfo();
                    showToast(errorMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /**
     * 品牌列表已关注品牌的数据
     */
    public void getFollowedBrandList() {
        // With no stored credentials, no request is sent; the list is emptied, so follows from
        // earlier loads disappear and the section hides.
        if (TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
            mMainFollowedBrandList.clear();
            updateFollowedBrandListUI();
        } else {
            // Sent as POST, while the full list uses GET; only the JSON callback is acted on.
            RequestDispatcher.sendPost(ApiActions.ApiApp_BrandGetMainFollowedBrandsNew(), new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                }

                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                    showFollowedBrandListResult(response);
                }

                @Override
                public void onErrorCode(int errorCode, String message) {
                    super.onErrorCode(errorCode, message);
                }
            });
        }
    }

    /**
     * 品牌列表所有品牌的数据
     */
    protected void getTotalBrands() {
        // The JSON reply goes to showResult, which replaces mBrandList on success and refreshes
        // the section adapter.
        RequestDispatcher.sendGet(ApiActions.ApiApp_BrandTotalBrand(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                showResult(response);
            }

            @Override
            public void onErrorCode(int errorCode, String message) {
                super.onErrorCode(errorCode, message);
            }
        });
    }

}
