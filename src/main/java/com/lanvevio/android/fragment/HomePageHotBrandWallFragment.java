/*
 * Shows a grid of brand logos supplied from outside through setData, trimming long lists so that
 * at most six cells appear, the last of them a "more" entry. The adapter is only created in
 * setViewStatus, and updateUI does nothing until it exists, so data set earlier waits in mList and
 * is applied when setViewStatus calls updateUI.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.adapter.BrandAdapter;
import com.lanvevio.android.adapter.HotBrandWallAdapter;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.res.R;
import com.lanvevio.android.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class HomePageHotBrandWallFragment extends BaseFragment {

    protected PageSet mPageSet = new PageSet();
    protected List<BrandLogo> mList = new ArrayList<BrandLogo>();


    protected LayoutInflater mInflater;

    protected NoScrollGridView mNoScrollGridView;

    protected HotBrandWallAdapter mHomePageHotBrandWallGridAdapter;

    protected BrandAdapter.BrandClickListener mOnBrandGridItemClickListener;

    @Override
    protected void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_page_hot_brand_wall, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(getActivity());

        // 品牌列表
        mNoScrollGridView = (NoScrollGridView) mView.findViewById(R.id.no_scroll_grid_view);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // 初始化Adapter
        mHomePageHotBrandWallGridAdapter = new HotBrandWallAdapter(getContext());
        mHomePageHotBrandWallGridAdapter.setListener(mOnBrandGridItemClickListener);

        // 设置Adapter
        mNoScrollGridView.setAdapter(mHomePageHotBrandWallGridAdapter);
        updateUI();
    }

    /**
     * The adapter reads this listener only once, in setViewStatus, so it must be set before then;
     * setting it later does not reach the adapter that was already built.
     */
    public void setOnBrandGridItemClickListener(BrandAdapter.BrandClickListener onBrandGridItemClickListener) {
        mOnBrandGridItemClickListener = onBrandGridItemClickListener;
    }

    /**
     * brands must not be null, because ArrayList.addAll throws on null; the old contents are
     * cleared first, so each call replaces the grid rather than adding to it.
     */
    public void setData(List<BrandLogo> brands) {
        mList.clear();
        mList.addAll(brands);
        updateUI();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public void updateUI() {
        if(mHomePageHotBrandWallGridAdapter != null){
            mHomePageHotBrandWallGridAdapter.setItems(filterBrandLogoListByCount(mList));
            mHomePageHotBrandWallGridAdapter.refresh();
        }
    }

    private List<BrandLogo> filterBrandLogoListByCount(List<BrandLogo> items) {

        List<BrandLogo> filteredList = new ArrayList<BrandLogo>();

        // Null or empty input gives an empty list, which clears the grid.
        if (items != null && !items.isEmpty()) {

            // Example: 10 brands give the first 5 plus a more cell, 6 cells in all; exactly 6
            // brands are all shown, while 7 already cut down to 5 plus more.
            if (items.size() > 6) {
                filteredList.addAll(items.subList(0, 5));
                BrandLogo moreBrandLogo = new BrandLogo();
                moreBrandLogo.setViewType(BrandLogo.ViewType.VIEW_TPYE_MORE);
                filteredList.add(moreBrandLogo);
            } else {
                filteredList.addAll(items);
            }
        }

        return filteredList;
    }
}
