/*
 * Shared base for the category pages. A subclass picks its category by overriding getPageSortType,
 * and that id is used in two GET requests: one for the header banner and recommendations, one for
 * the second-level category list that fills the ListView. Each response is parsed and applied only
 * when its error number is "0"; otherwise the previous data stays, but the view is still redrawn.
 * Clicks on the banner, recommendations and category entries either open a second-category screen
 * or go through UrlDispatcher, with a web view as fallback.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.BaseCategoryAdapter;
import com.lanvevio.android.adapter.ThirdCategoryAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.CategoryBanner;
import com.lanvevio.android.entity.CategoryBannerResult;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.SecondCategory;
import com.lanvevio.android.entity.SecondCategoryChildCategory;
import com.lanvevio.android.entity.SecondCategorySilo;
import com.lanvevio.android.entity.SecondCategoryThirdCategoryListResult;
import com.lanvevio.android.entity.SortPageBaseModel.SortType;
import com.lanvevio.android.entity.ThirdCategoryInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.view.CategoryItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SortPageBaseCategoryFragment extends SortPageBaseFragment {
    private LinearLayout mHeadViewContentLayout;
    private RelativeLayout mImageBannerLayout;
    private EnhancedImageView mImageBanner;
    private LinearLayout mRecommendLayout;
    private CategoryItemView mCategoryItemView;
    private BaseCategoryAdapter mSortPageBaseCategoryAdapter;
    /**
     * One list instance for the whole lifetime. showResult clears and refills it, and updateUI
     * passes it to the adapter.
     */
    private List<SecondCategory> mCategoryList = new ArrayList<SecondCategory>();
    /**
     * Stays null until a successful banner response arrives; while it is null, updateHeadViewUI
     * hides the whole header.
     */
    private CategoryBanner mCategoryBanner;// 分类广告位 Banner

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sort_page_category2, null);
        return mView;
    }

    /**
     * The header is added here, before setViewStatus calls setAdapter, which older Android
     * versions require for ListView headers.
     */
    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(getActivity());
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list_view);
        mListView = mPullToRefreshListView.getRefreshableView();
        mHeadView = getHeadView();
        if (mHeadView != null) {
            mListView.addHeaderView(mHeadView, null, true);
        }

    }

    /**
     * Relies on mInflater, which initView sets just before calling this method.
     */
    @Override
    protected View getHeadView() {
        View headView = mInflater.inflate(R.layout.item_sort_page_category_head2, null);
        mHeadViewContentLayout = (LinearLayout) headView.findViewById(R.id.ll_content_layout);
        mImageBannerLayout = (RelativeLayout) headView.findViewById(R.id.rl_image_layout);
        mImageBanner = (EnhancedImageView) headView.findViewById(R.id.iv_image);
        mRecommendLayout = (LinearLayout) headView.findViewById(R.id.ll_recommend);
        mCategoryItemView = (CategoryItemView) headView.findViewById(R.id.civ);
        return headView;
    }

    /**
     * The header is set up before the adapter is attached. Pull-to-refresh is switched off through
     * Mode.DISABLED, so refreshFragment is the only path for reloading. The two requests run
     * independently, and each one redraws only its own part of the screen.
     */
    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        setHeadViewStatus();
        mSortPageBaseCategoryAdapter = new BaseCategoryAdapter(getActivity());
        mSortPageBaseCategoryAdapter.setListener(mOnCategoryGridItemClickListener);
        mListView.setAdapter(mSortPageBaseCategoryAdapter);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        getCategoryBanner();
        getThirdCategoryList();
    }

    /**
     * Gives the banner a height derived from the screen width: (widthPixels - 115dp) * 97.5 / 260,
     * truncated to an int. For example, at 1080 px wide and density 3, 115dp is 345 px, and 735 *
     * 97.5 / 260 = 275.6 gives 275 px. The cast requires the banner's parent to be a LinearLayout.
     */
    protected void setHeadViewStatus() {
        super.setViewStatus();
        mCategoryItemView.setOnCategoryGridItemClickListener(mOnCategoryGridItemClickListener);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int imageHeight = (int) ((dm.widthPixels - CommonUtils2.dpToPx(mContext, 115.0F)) * 97.5 / 260);
        LinearLayout.LayoutParams imageLayoutLayoutParams = (LinearLayout.LayoutParams) mImageBannerLayout.getLayoutParams();
        imageLayoutLayoutParams.height = imageHeight;
        mImageBannerLayout.setLayoutParams(imageLayoutLayoutParams);
        mImageBanner.setOnClickListener(this);
    }

    /**
     * With an empty banner URL, the click is only logged. Otherwise UrlDispatcher gets the first
     * try; only if it returns false is the URL wrapped in a Banner and opened in a web view,
     * tagged as coming from the category banner.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_image) {// 分类广告位 Banner
            if (mCategoryBanner != null) {
                PageEvent.onCategoryBannerClick(mContext, TAG, mCategoryBanner.getBannerUrl());
                if (!TextUtils.isEmpty(mCategoryBanner.getBannerUrl())) {
                    Bundle bundle = new Bundle();
                    if (!UrlDispatcher.dispatchUrl(getActivity(), mCategoryBanner.getBannerUrl())) {
                        Banner banner = new Banner();
                        banner.setBannerLink(mCategoryBanner.getBannerUrl());
                        bundle.putSerializable("intent_extra_small_banner", banner);
                        bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_CATEGORY_BANNER_LINK);
                        ActivityRouter.openWebView(getActivity(), bundle);
                    }
                }
            }
        }
    }

    /**
     * Shared by the list adapter and the header's CategoryItemView, so clicks on second- and
     * third-level entries are handled the same way wherever they occur.
     */
    private final ThirdCategoryAdapter.OnCategoryClickListener mOnCategoryGridItemClickListener = new ThirdCategoryAdapter.OnCategoryClickListener() {

        @Override
        public void onChildCategoryClick(View view, SecondCategory categories, int position, SecondCategoryChildCategory secondCategoryChildCategory) {// 第二级
            if (categories != null && secondCategoryChildCategory != null) {
                PageEvent.onCategoryRecommendCategoryClick(mContext, TAG, secondCategoryChildCategory.getCategoryName());
                // Sets the global native-source tag before the next screen opens. The bundle
                // carries this page's category as the silo id and the tapped parent's id as the
                // category id.
                SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.SILO_CATEGORY.getTag();
                Bundle siloBundle = new Bundle();
                siloBundle.putString("intent_extra_silo_id", getPageCategoryId());
                siloBundle.putString("intent_extra_category_id", categories.getCategoryId());
                siloBundle.putString("intent_extra_category_name", secondCategoryChildCategory.getCategoryName());
                siloBundle.putBoolean("intent_extra_second_category_search", true);
                ActivityRouter.openSecondCategory(getActivity(), siloBundle);
            }
        }

        @Override
        public void onThirdCategoryClick(View view, int position, ThirdCategoryInfo thirdCategoryInfo) {// 第三级
            // Uses the same dispatch-or-web-view fallback as the banner, with the recommend-link
            // source tag. Unlike the banner, the URL is not checked for being empty first.
            if (thirdCategoryInfo != null) {
                PageEvent.onCategoryThirdCategoryClick(mContext, TAG, thirdCategoryInfo.getThirdCategoryUrl());
                Bundle bundle = new Bundle();
                if (!UrlDispatcher.dispatchUrl(getActivity(), thirdCategoryInfo.getThirdCategoryUrl())) {
                    Banner banner = new Banner();
                    banner.setBannerLink(thirdCategoryInfo.getThirdCategoryUrl());
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_CATEGORY_RECOMMEND_LINK);
                    ActivityRouter.openWebView(getActivity(), bundle);
                }
            }
        }
    };

    /**
     * Goes back to the first page of mPageSet and reloads only the category list; the banner is
     * not fetched again.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        mPageSet.pageFirst();
        getThirdCategoryList();
    }

    /**
     * 获取当前页面的分类
     */
    protected SortType getPageSortType() {
        return SortType.TYPE_NONE;
    }

    /**
     * 获取当前页面的分类的id
     */
    protected final String getPageCategoryId() {
        return getPageSortType().getId();
    }

    /**
     * 更新列表数据
     */
    @Override
    public void updateUI() {
        // Hands the adapter the shared mCategoryList and redraws the list.
        mSortPageBaseCategoryAdapter.setItems(mCategoryList);
        mSortPageBaseCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * 更新HeadView数据
     */
    public void updateHeadViewUI() {
        if (mCategoryBanner == null) {
            mHeadViewContentLayout.setVisibility(View.GONE);
        } else {
            mHeadViewContentLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mCategoryBanner.getBannerPicUrl())) {
                mImageBannerLayout.setVisibility(View.GONE);
            } else {
                mImageBannerLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(mCategoryBanner.getBannerPicUrl(), mImageBanner, ImageOptions2.homePageEventOptions1);
            }
            if (mCategoryBanner.getThirdCategoryList() == null || mCategoryBanner.getThirdCategoryList().isEmpty()) {
                mRecommendLayout.setVisibility(View.GONE);
            } else {
                mRecommendLayout.setVisibility(View.VISIBLE);
                mCategoryItemView.setItemData(mCategoryBanner);
            }
        }
    }

    /**
     * A null response is ignored. A non-"0" error number or a parse exception keeps the previous
     * banner, but updateHeadViewUI still runs.
     */
    public void showResultCategoryBanner(JSONObject response) {
        if (response != null) {
            try {
                CategoryBannerResult mCategoryBannerResult = CategoryBannerResult.getCategoryBannerResultFromJsonObj(response);
                final String errorNum = mCategoryBannerResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mCategoryBanner = mCategoryBannerResult.getCategoryBanner();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateHeadViewUI();
        }
    }

    /**
     * When the error number is "0", the list is cleared and refilled from the silo; a null silo
     * leaves the list empty. On any other result, or after an exception, the old items stay, and
     * updateUI still redraws.
     */
    public void showResult(JSONObject response) {
        if (response != null) {
            try {
                SecondCategoryThirdCategoryListResult mSecondCategoryThirdCategoryListResult = SecondCategoryThirdCategoryListResult.getSecondCategoryThirdCategoryListResultFromJsonObj(response);
                final String errorNum = mSecondCategoryThirdCategoryListResult.getErrorNum();
                if ("0".equals(errorNum)) {
                    mCategoryList.clear();
                    SecondCategorySilo silo = mSecondCategoryThirdCategoryListResult.getSilo();
                    if (silo != null) {
                        mCategoryList.addAll(silo.getSecondCategories());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /**
     * 获取当前页面的 分类广告位 Banner
     */
    public void getCategoryBanner() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_SecondCategoryCategoryBanner(getPageCategoryId()), new ResponseListener() {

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
                showResultCategoryBanner(response);
            }

            @Override
            public void onErrorCode(int errorCode, String errorStatus) {
                super.onErrorCode(errorCode, errorStatus);
            }
        });

    }

    /**
     * 获取当前页面的 获取二级分类Id以及二级分类下的三级分类列表
     */
    public void getThirdCategoryList() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_SecondCategoryThirdCategoryList(getPageCategoryId()), new ResponseListener() {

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
            public void onErrorCode(int errorCode, String errorStatus) {
                super.onErrorCode(errorCode, errorStatus);
            }
        });

    }

}
