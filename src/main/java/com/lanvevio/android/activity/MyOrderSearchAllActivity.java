/*
 * Shows the order search results for a key passed in the intent extras. initIntentParam reads the
 * key into searchKey, and setViewStatus then shows it as the search bar hint. initView loads a
 * results fragment that receives the same extras. Tapping the search bar sends the key back to the
 * order search page and closes this one with no transition animation, so the two pages swap places
 * instead of stacking.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.fragment.MyOrderSearchAllFragment;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.SearchBar;
import com.lanvevio.android.view.SearchBar.OnSearchBarClickListener;

/**
 * MyOrderSearchAll 页面
 */
@Route(path = "/trade/MyOrderSearchAllActivity")
public class MyOrderSearchAllActivity extends BaseActivity {

	/**
	 * Defaults to empty, so the hint and the outgoing bundle get "" rather than null when the
	 * intent has no extras or lacks the key.
	 */
	private String searchKey = "";
	@Override
	protected void initIntentParam(Intent intent) {
		super.initIntentParam(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			searchKey = bundle.getString("intent_extra_app_search_key", "");
		}
	}

	private ImageView backIcon;
	private SearchBar searchBar;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_my_order_search_all);

		backIcon = (ImageView) findViewById(R.id.iv_back);
		searchBar = (SearchBar) getViewById(R.id.searchbar);
		// Runs after setContentView because the fragment container id must already be in the
		// layout.
		loadSearchFragment();
	}

	@Override
	protected void setViewStatus() {
		super.setViewStatus();
		backIcon.setOnClickListener(this);

		searchBar.setOnSearchBarClickListenr(searchBarClickListener);
		searchBar.updatePadding();
		// The current key is shown as the hint, coloured black so it reads like entered text.
		searchBar.setTextHint(searchKey);
		searchBar.setTextHintColor(getResources().getColor(R.color.black));
	}

	protected OnSearchBarClickListener searchBarClickListener = new OnSearchBarClickListener() {

		@Override
		public void onSearchBarClick() {
			Bundle bundle = new Bundle();
			bundle.putString("intent_extra_app_search_key", searchKey);
			// Hands the current key to the order search page so the user can edit the same query.
			ActivityRouter.openOrderSearch(getActivity(), bundle);

			// Passing zero for both animations swaps the pages without a visible transition.
			getActivity().overridePendingTransition(
					0, 0);
			finish();
		}
	};

	private void loadSearchFragment(){
		MyOrderSearchAllFragment searchFragment = new MyOrderSearchAllFragment();
		// The fragment gets the activity's own intent extras, so it sees the same search key.
		searchFragment.setArguments(ToastUtil.getExtras(getIntent()));
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.child_fragment_container, searchFragment);
		// Allowing state loss avoids an exception if the state was already saved, but the replace
		// may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled here; every other click is left to the base class.
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.iv_back) {
			onBackPressed();
		}
	}
}
