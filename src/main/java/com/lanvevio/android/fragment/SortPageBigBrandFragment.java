/*
 * Shows the featured brands in a list whose adapter is set to two columns, with pulling turned
 * off. setViewStatus sizes the items from the screen width, wires the adapter and sends one GET.
 * The JSON reply flows through showResult into mBrandList, and updateUI pushes that list to the
 * adapter. refreshFragment repeats the GET. A tap either routes the brand's URL or opens the brand
 * page by logo id.
 */
package com.lanvevio.android.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.BigBrandAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.FeaturedBrandResult;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SortPageBigBrandFragment extends SortPageBaseFragment {

    /**
     * Current featured brands, replaced as a whole on a successful reply and handed to the adapter
     * by updateUI.
     */
    private List<BrandLogo> mBrandList = new ArrayList<>();

    protected BigBrandAdapter mAdapter;

    /**
     * Declared again here, so code in this class uses this field rather than the base one.
     */
    protected PullToRefreshListView mPullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sort_page_big_brand, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(getActivity());
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        // The inner ListView receives the adapter; the wrapper only controls the pull mode.
        mListView = mPullToRefreshListView.getRefreshableView();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: if the screen is 1080 px wide and dpToPx returns 285 for 95 dp, then (1080 -
        // 285) * 120 / 280 = 95400 / 280 = 340 px after integer division. Multiplying before
        // dividing keeps precision.
        int itemWidth = (dm.widthPixels - com.lanvevio.android.util.CommonUtils2.dpToPx(mContext, 95.0F)) * 120 / 280;
        // Height keeps a 61:120 ratio to the width: 340 * 61 / 120 = 172 after integer division.
        int itemHight = itemWidth * 61 / 120;

        mAdapter = new BigBrandAdapter(getActivity());
        mAdapter.setColumnCount(2);
        mAdapter.setOnItemClickListener(mOnBrandItemClickListener);
        mAdapter.setItemWidth(itemWidth);
        mAdapter.setItemHeight(itemHight);
        mListView.setAdapter(mAdapter);
        // A transparent selector removes the pressed highlight on rows.
        mListView.setSelector(new ColorDrawable(0));
        // Pull gestures are off, so reloading goes through refreshFragment instead of pulling.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        getFeaturedBrand();
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        getFeaturedBrand();
    }

    @Override
    public String getTabName() {
        return getString(R.string.sort_page_brand);
    }

    protected final BigBrandAdapter.OnBrandClickListener mOnBrandItemClickListener = new BigBrandAdapter.OnBrandClickListener() {
        @Override
        public void onBrandClick(View v, BrandLogo brand, int position) {
            if (brand != null) {
                PageEvent.onCategoryChoiceBrandClick(mContext, TAG, brand.getLogoId());
                // Position is reported 1-based, so the first item sends "1".
                putNextPagePoint(PageEvent.CategoryChoice, String.valueOf(position + 1));

                Bundle args = new Bundle();

                String url = brand.getUrl();
                // 有URL,进行URL分发
                if (!TextUtils.isEmpty(url) && DeviceUtils.isValid(url)) {
                    boolean result = UrlDispatcher.dispatchUrl(getActivity(), url);
                    // 无法被UrlDispatcher分发处理的,通过WebView打开
                    if (!result) {
                        // 大牌首发
                        Banner banner = new Banner();
                        banner.setBannerLink(url);
                        // The URL travels inside a Banner under this key, tagged with the home
                        // big-brand source.
                        args.putSerializable("intent_extra_small_banner", banner);
                        args.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOME_BIG_BRAND);
                        ActivityRouter.openWebView(getActivity(), args);
                    }
                } else {
                    // Sets the static source tag before opening the brand page.
                    SPMObject.NATIVE_SOURCE = ExtraUtil.NativeFrom.CATEGORY_CHOICE.getTag(); // category
                    args.putString("intent_extra_logo_id", brand.getLogoId());
                    ActivityRouter.openBrandMain(getActivity(), args);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_find_all_brand) {
        }
    }

    //刷新数据
    @Override
    public void updateUI() {
        // The adapter receives the same list instance each time, then refresh is called.
        mAdapter.setItems(mBrandList);
        mAdapter.refresh();
    }

    /**
     * 显示返回结果
     */
    public void showResult(JSONObject jsonObj) {
        // A null reply changes nothing, not even the UI.
        if (jsonObj != null) {
            try {
                FeaturedBrandResult result = FeaturedBrandResult.getFeaturedBrandResultFromJsonObj(jsonObj);
                String errorNum = result.getErrorNum();
                // Error number "0" means success. The list is cleared and then refilled, so
                // repeated loads never duplicate entries. Any other number keeps the old list and
                // toasts the server message.
                if ("0".equals(errorNum)) {
                    mBrandList.clear();
                    mBrandList.addAll(result.getBrandList());
                } else {
                    String errorMsg = result.getErrorInfo();
                    showToast(errorMsg);
                }
            } catch (Exception e) {
                // Parse failures are only logged; updateUI still runs and shows whatever list is
                // held.
                e.printStackTrace();
            }
            updateUI();
        }
    }

    /**
     * 获取大牌首发数据
     */
    protected void getFeaturedBrand() {
        // Only the JSON callback feeds showResult; the other callbacks just call their super
        // versions.
        RequestDispatcher.sendGet(ApiActions.ApiApp_BrandFeaturedBrand(), new ResponseListener() {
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
