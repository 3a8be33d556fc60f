/*
 * Shows a category screen: a list of sort types on one side and a pager with one child fragment
 * per type on the other. Tapping a list entry moves the pager, and the pager's page-change
 * listener then highlights the matching list entry. A jump target read from the fragment arguments
 * is held in mSkipSortType until the page resumes or becomes visible, and is then applied once and
 * cleared. Each time the page becomes visible it also asks the server for the default search-bar
 * hint.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.adapter.SortTypeAdapter;
import com.lanvevio.android.base.service.AppStartupService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.SortPageBaseModel.SortType;
import com.lanvevio.android.entity.SortTypeTab;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.CustomViewPager;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.SearchBar;

import java.util.List;

import org.json.JSONObject;

/**
 * 分类页面
 */
public class SortPage extends SortPageBaseFragment implements SearchBar.OnSearchBarClickListener {

	/**
	 * Its hint text is replaced by the "words" field that getSearchDefault receives.
	 */
	private SearchBar mSearchContenLayout;// 搜索栏
	private HeaderView mHeaderView;
	private ListView mSortTypeListView;
	private CustomViewPager mViewPager;
	private SortTypeAdapter mSortPageSortTypeAdapter;
	private LinearLayout mLayoutToolbar;

	/**
	 * 分类类型点击事件
	 */
	final SortTypeAdapter.OnSortTypeClickListener mOnSortItemClickListener = new SortTypeAdapter.OnSortTypeClickListener() {
		// Only moves the pager; the list highlight follows through
		// mOnPageChangeListener.onPageSelected.
		@Override
		public void onSortTypeClick(View v, int position, SortTypeTab acSortTab) {
			switchToItem(acSortTab.getSortType());
		}
	};

	/** 跳转到那个分类 */
	private SortType mSkipSortType = SortType.TYPE_NONE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView is the root that initView and the subclass views are looked up from.
		mView = inflater.inflate(R.layout.fragment_sort_page2, null);
		return mView;
	}

	/**
	 * Runs before any view exists, so the jump target is only stored here; onPageResume or
	 * setUserVisibleHint applies it once mViewPager is set.
	 */
	@Override
	protected void beforeInitView() {
		super.beforeInitView();

		// 获取跳转的Tab
		getSkipSortType(getArguments());
	}

	@Override
	protected void initView() {
		super.initView();

		mSearchContenLayout = (SearchBar) mView.findViewById(R.id.searchbar);
		mHeaderView = (HeaderView) mView.findViewById(R.id.header_view);
		mSortTypeListView = (ListView) mView.findViewById(R.id.lv_sort_type);
		mViewPager = (CustomViewPager) mView.findViewById(R.id.fragment_viewpager);

		// Taps on the search bar come back to onSearchBarClick.
		mSearchContenLayout.setOnSearchBarClickListenr(this);
		mLayoutToolbar = (LinearLayout) mView.findViewById(R.id.layout_toolbar);
	}

	/**
	 * Uses the views found in initView, so initView must have run first.
	 */
	@Override
	protected void setViewStatus() {
		super.setViewStatus();

		mSortPageSortTypeAdapter = new SortTypeAdapter(getActivity());
		// The list rows come from SortType.getSortTypeList(), and SortType.getSortType(position)
		// maps pager positions back to types, so both sides share one order.
		List<SortTypeTab> acSortTabList = SortTypeTab.getSortTypeTabList(SortType.getSortTypeList());
		mSortPageSortTypeAdapter.setItems(acSortTabList);
		mSortTypeListView.setAdapter(mSortPageSortTypeAdapter);
		mSortPageSortTypeAdapter.setListener(mOnSortItemClickListener);

		// Pages are built lazily by SortPageAdapter.getItem and cached in the fields declared
		// after the adapter class.
		mAdapter = new SortPageAdapter(getChildFragmentManager());
		// Keeps up to three pages on each side of the current one alive instead of destroying
		// their views.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setScrollEnable(false);
		mViewPager.setAnimationCacheEnabled(false);
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		mViewPager.setAdapter(mAdapter);

		// The hint is requested again whenever setUserVisibleHint reports the page as visible.
		getSearchDefault();

		// 沉浸式
		setStatusBarMargin();
	}

	/**
	 * When the platform supports immersive mode, the toolbar's top margin is set to the status bar
	 * height; otherwise it is set to 0. Layout params are only replaced when the margin actually
	 * has to change. The cast requires the toolbar's parent to be a RelativeLayout.
	 */
	private void setStatusBarMargin() {
		if (mLayoutToolbar != null) {
			if (ToastUtil.isImmersiveSupported()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutToolbar.getLayoutParams();
				if (layoutParams.topMargin == 0) {
					layoutParams.setMargins(0, DeviceUtils.getStatusBarHeight(getActivity()), 0, 0);
					mLayoutToolbar.setLayoutParams(layoutParams);
				}
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutToolbar.getLayoutParams();
				if (layoutParams.topMargin != 0) {
					layoutParams.setMargins(0, 0, 0, 0);
					mLayoutToolbar.setLayoutParams(layoutParams);
				}
			}
		}
	}

	/**
	 * Runs the margin check again because immersive support may differ from when setViewStatus
	 * ran, then asks AppStartupService, found through ARouter, to style the status bar.
	 */
	@Override
	public void onUserVisible() {
		super.onUserVisible();

		// 沉浸式
		setStatusBarMargin();

		ARouter.getInstance().navigation(AppStartupService.class).setStatusBarWhiteAndBlackTxt(getActivity(), null);
	}

	@Override
	public void onPageResume() {
		super.onPageResume();
		// The field is cleared after use so that later resumes do not pull the user back to the
		// same tab. switchToItem ignores TYPE_NONE.
		switchToItem(mSkipSortType);
		mSkipSortType = SortType.TYPE_NONE;
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Uses the same apply-then-clear step as onPageResume. switchToItem does nothing while
		// mViewPager is still null.
		if (isVisibleToUser) {
			switchToItem(mSkipSortType);
			mSkipSortType = SortType.TYPE_NONE;

			getSearchDefault();
		}
	}

	@Override
	public void refreshFragment() {
		super.refreshFragment();
		// Only children that getItem has already created are refreshed; the rest are still null.
		if (mSortPageBrandFragment != null) {
			mSortPageBrandFragment.refreshFragment();
		}
		if (mSortPageBigBrandFragment != null) {
			mSortPageBigBrandFragment.refreshFragment();
		}
		if (mSortPageWomenFragment != null) {
			mSortPageWomenFragment.refreshFragment();
		}
		if (mSortPageMenFragment != null) {
			mSortPageMenFragment.refreshFragment();
		}
		if (mSortPageBeautyFragment != null) {
			mSortPageBeautyFragment.refreshFragment();
		}
		if (mSortPageLifestyleFragment != null) {
			mSortPageLifestyleFragment.refreshFragment();
		}
		if (mSortPageKidsFragment != null) {
			mSortPageKidsFragment.refreshFragment();
		}
	}

	@Override
	protected boolean isUploadPage() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_wrong_cross) {
		}
	}

	/**
	 * 获取跳转的分类
	 */
	private void getSkipSortType(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			SortType sortType = (SortType) savedInstanceState.getSerializable("intent_extra_skip_sort_type");
			if (sortType != null) {
				mSkipSortType = sortType;
			} else {
				mSkipSortType = SortType.TYPE_NONE;
			}
		}
	}

	/**
	 * 切换Viewpager的Fragment
	 */
	public void switchToItem(SortType acSortType) {
		// Null and TYPE_NONE are ignored. For any other type the pager jumps without animation to
		// getTabIndex(); an index of 2, for example, shows the third page.
		if (mViewPager != null) {
			if (acSortType != null && SortType.TYPE_NONE != acSortType) {
				mViewPager.setCurrentItem(acSortType.getTabIndex(), false);
			}
		}
	}

	final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switchToItem(SortType.getSortType(position));
			mSortPageSortTypeAdapter.selectSortType(SortType.getSortType(position));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void onSearchBarClick() {
		PageEvent.onSearchBarClick(getActivity(), TAG);
		ActivityRouter.openSearch(getActivity(), null);
		getActivity().overridePendingTransition(0, 0);
	}

	/**
	 * Each position maps to a SortType. The child fragment for that type is created the first time
	 * it is requested and stored in its field, so refreshFragment can reach it later.
	 */
	class SortPageAdapter extends FragmentPagerAdapter {
		public SortPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			SortPageBaseFragment baseFragment = null;
			SortType sortType = SortType.getSortType(position);
			switch (sortType) {
			case TYPE_BIG_BRAND:
				if (mSortPageBigBrandFragment == null) {
					mSortPageBigBrandFragment = new SortPageBigBrandFragment();
				}
				baseFragment = mSortPageBigBrandFragment;
				break;
			case TYPE_BRAND:
				if (mSortPageBrandFragment == null) {
					mSortPageBrandFragment = new SortPageBrandFragment();
				}
				baseFragment = mSortPageBrandFragment;
				break;
			case TYPE_WOMEN:
				if (mSortPageWomenFragment == null) {
					mSortPageWomenFragment = new SortPageWomenFragment();
				}
				baseFragment = mSortPageWomenFragment;
				break;
			case TYPE_MEN:
				if (mSortPageMenFragment == null) {
					mSortPageMenFragment = new SortPageMenFragment();
				}
				baseFragment = mSortPageMenFragment;
				break;
			case TYPE_BEAUTY:
				if (mSortPageBeautyFragment == null) {
					mSortPageBeautyFragment = new SortPageBeautyFragment();
				}
				baseFragment = mSortPageBeautyFragment;
				break;
			case TYPE_LIFESTYLE:
				if (mSortPageLifestyleFragment == null) {
					mSortPageLifestyleFragment = new SortPageLifestyleFragment();
				}
				baseFragment = mSortPageLifestyleFragment;
				break;
			case TYPE_KIDS:
				if (mSortPageKidsFragment == null) {
					mSortPageKidsFragment = new SortPageKidsFragment();
				}
				baseFragment = mSortPageKidsFragment;
				break;
			}

			return baseFragment;
		}

		@Override
		public int getCount() {
			// The page count comes from SortType.getTabSize(); positions 0 to count-1 are passed
			// to SortType.getSortType.
			return SortType.getTabSize();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return SortType.getSortType(position).getName();
		}
	}

	private SortPageAdapter mAdapter;
	private SortPageBigBrandFragment mSortPageBigBrandFragment;
	private SortPageBrandFragment mSortPageBrandFragment;
	private SortPageWomenFragment mSortPageWomenFragment;
	private SortPageMenFragment mSortPageMenFragment;
	private SortPageBeautyFragment mSortPageBeautyFragment;
	private SortPageLifestyleFragment mSortPageLifestyleFragment;
	private SortPageKidsFragment mSortPageKidsFragment;

	/**
	 * 获取默认的搜索词
	 */
	public void getSearchDefault() {
		RequestDispatcher.sendGet(ApiActions.ApiApp_SearchDefault(), new ResponseListener() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
			}

			@Override
			public void onJsonResponse(JSONObject response) {
				super.onJsonResponse(response);
				int errorInfo = response.optInt("errorInfo");
				if (errorInfo == 0) {
					String words = response.optString("words");
					mSearchContenLayout.setHint(words);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		});
	}

}
