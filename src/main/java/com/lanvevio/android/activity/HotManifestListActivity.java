/*
 * Builds a tabbed pager of hot-list categories fetched from the server. setViewStatus wires the
 * share button and sends the navigation request. On success the response's categories refill the
 * shared list, and a new pager adapter creates one HotManifestListFragment per category before the
 * tab strip is bound to the pager. Fragments report share data through onShare, and a tap on the
 * share icon opens the share panel for the last object reported.
 */
package com.lanvevio.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.HotListTab;
import com.lanvevio.android.entity.ShareObject;
import com.lanvevio.android.fragment.HotManifestListFragment;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The hot list ("热销榜单"): one tab per category from the hot-list navigation, each a
 * HotManifestListFragment; the shown list's share information drives the share button.
 */
@Route(path = "/guide/HotManifestListActivity")
public class HotManifestListActivity extends BaseActivity implements HotManifestListFragment.ShareListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private View shareView;
    /**
     * Backing list for the pager adapter. It is final and refilled in place, and the adapter reads
     * it by position in every getItem, getCount and getPageTitle call.
     */
    private final List<HotListTab.CategoryInfo> categories = new ArrayList<>();
    /**
     * The most recent object any fragment passed to onShare. It stays null until one does, and
     * until then the share button does nothing.
     */
    private ShareObject shareObject;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_hot_manifest_list);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts);
        viewPager = (ViewPager) findViewById(R.id.vp);
        shareView = findViewById(R.id.iv_share);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, "热销榜单");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        shareView.setOnClickListener(this);
        queryTabs();
    }

    private void queryTabs() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_HotListNavigation(), new ResponseListener(this) {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                HotListTab tab = new HotListTab(jsonObject);
                // An errorNum of zero marks success. Any other value shows the server's errorInfo
                // and leaves the current tabs as they were.
                if (tab.errorNum == 0) {
                    categories.clear();
                    categories.addAll(tab.categoryList);
                    // The adapter is created only after the list is refilled, so getCount sees the
                    // new size. The tab strip is bound afterwards, to a pager that already has its
                    // adapter.
                    viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
                    tabStrip.setViewPager(viewPager);
                } else {
                    showToast(tab.errorInfo);
                }
            }
        });
    }

    @Override
    public void onShare(ShareObject shareObject) {
        this.shareObject = shareObject;
    }

    @Override
    public void onClick(View v) {
        // Taps that come before any fragment has reported share data are ignored.
        if (v.getId() == R.id.iv_share && shareObject != null) {
            // The helper is final so the anonymous listener can reach it. Each panel button maps
            // to a fixed target key passed to shareTo.
            final ShareHelper shareHelper = new ShareHelper(this);
            shareHelper.setShareObject(shareObject);
            shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(View view) {
                    shareHelper.shareTo("weichat");
                }

                @Override
                public void onMomentClick(View view) {
                    shareHelper.shareTo("weichat_moment");
                }

                @Override
                public void onWeiboClick(View view) {
                    shareHelper.shareTo("sina");
                }

                @Override
                public void onDingDingClick(View view) {
                    shareHelper.shareTo("dingding");
                }
            });
        }
    }

    /**
     * FragmentStatePagerAdapter asks getItem for fragments on demand and may destroy off-screen
     * ones, so every getItem call builds a new fragment and sets its category before returning it.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            HotManifestListFragment fragment = new HotManifestListFragment();
            fragment.setCategoryInfo(categories.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the shared list, which is filled before this adapter is ever created.
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).categoryName;
        }
    }
}
