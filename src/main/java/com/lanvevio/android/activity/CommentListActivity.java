/*
 * Shows comments for a product on two pages, position 0 for merchandise and 1 for brand, in a
 * pager headed by two custom tabs. Intent extras supply the ids, brand name and starting tab, and
 * each page is a CommentFragment created once with the same ids and a comment type equal to its
 * position. Tab clicks and page swipes both go through switchTab, which restyles the tabs and
 * moves the pager, so currentTab always follows the visible page.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.fragment.CommentFragment;
import com.lanvevio.android.view.CustomViewPager;

@Route(path = "/trade/CommentListActivity")
public class CommentListActivity extends BaseActivity {
    /**
     * Either 0 or 1 in use; it starts from the intent extra (default 0) and is updated only by
     * updateTabStyle.
     */
    private int currentTab;

    /**
     * Each fragment is cached on first request, so the pager always gets the same instance for a
     * position.
     */
    private CommentFragment merchandiseFragment;
    private CommentFragment brandFragment;

    private String productId;
    private String brandId;
    private String brandName;

    private RelativeLayout merchandiseTab;
    private TextView merchandiseTabTitle;
    private View merchandiseTabStrip;

    private RelativeLayout brandTab;
    private TextView brandTabTitle;
    private View brandTabStrip;

    private CustomViewPager viewPager;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        this.productId = intent.getStringExtra("intent_extra_product_id");
        this.brandId = intent.getStringExtra("intent_extra_brand_id");
        this.brandName = intent.getStringExtra("intent_extra_brand_name");
        this.currentTab = intent.getIntExtra("intent_extra_comment_type", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_comment_list);

        merchandiseTab = (RelativeLayout) findViewById(R.id.comment_list_merchandise_comment_tab);
        merchandiseTabTitle = (TextView) findViewById(R.id.comment_list_merchandise_comment_tab_title_tv);
        merchandiseTabStrip = findViewById(R.id.comment_list_merchandise_comment_tab_strip);

        brandTab = (RelativeLayout) findViewById(R.id.comment_list_brand_comment_tab);
        brandTabTitle = (TextView) findViewById(R.id.comment_list_brand_comment_tab_title_tv);
        brandTabStrip = findViewById(R.id.comment_list_brand_comment_tab_strip);

        viewPager = (CustomViewPager) findViewById(R.id.comment_list_view_pager);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        merchandiseTab.setOnClickListener(this);
        brandTab.setOnClickListener(this);

        // The pager asks for positions 0 and 1 only, since getCount returns 2; the default null
        // branch covers nothing else.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment;

                switch (position) {
                    case 0:
                        fragment = getMerchandiseFragment();
                        break;

                    case 1:
                        fragment = getBrandFragment();
                        break;

                    default:
                        fragment = null;
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        switchTab(0);
                        break;

                    case 1:
                        switchTab(1);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Styling comes first so the right tab is highlighted before the first page shows; an
        // extra other than 0 or 1 leaves the tab views unchanged.
        updateTabStyle(currentTab);
        viewPager.setCurrentItem(currentTab);
    }

    public void switchTab(int tab) {
        updateTabStyle(tab);
        // Passing false jumps to the page without the smooth scroll animation.
        viewPager.setCurrentItem(tab, false);
    }

    private Fragment getBrandFragment() {
        if (brandFragment == null) {
            brandFragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_product_id", productId);
            bundle.putString("intent_extra_brand_id", brandId);
            bundle.putString("intent_extra_brand_name", brandName);
            // Same ids as the merchandise page; only the type differs, 1 here and 0 there.
            bundle.putInt("intent_extra_comment_type", 1);
            brandFragment.setArguments(bundle);
        }

        return brandFragment;
    }

    private Fragment getMerchandiseFragment() {
        if (merchandiseFragment == null) {
            merchandiseFragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_product_id", productId);
            bundle.putString("intent_extra_brand_id", brandId);
            bundle.putString("intent_extra_brand_name", brandName);
            bundle.putInt("intent_extra_comment_type", 0);
            merchandiseFragment.setArguments(bundle);
        }

        return merchandiseFragment;
    }

    /**
     * Takes a View so it can be bound as a click handler, and simply does what the back key does.
     */
    public void navigationBack(View view) {
        onBackPressed();
    }

    /**
     * Stores the tab, gives the active title the primary colour and shows its strip, and dims and
     * hides the other; other values change only currentTab.
     */
    void updateTabStyle(int tab) {
        currentTab = tab;
        switch (currentTab) {
            case 0:
                merchandiseTabTitle.setTextColor(getResources().getColor(R.color.primary_black));
                merchandiseTabStrip.setVisibility(View.VISIBLE);
                brandTabTitle.setTextColor(getResources().getColor(R.color.primary_black_disable));
                brandTabStrip.setVisibility(View.GONE);
                break;
            case 1:
                merchandiseTabTitle.setTextColor(getResources().getColor(R.color.primary_black_disable));
                merchandiseTabStrip.setVisibility(View.GONE);
                brandTabTitle.setTextColor(getResources().getColor(R.color.primary_black));
                brandTabStrip.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab containers registered in setViewStatus are handled; any other view is
        // ignored.
        int id = v.getId();
        if (id == R.id.comment_list_merchandise_comment_tab) {
            switchTab(0);
        } else if (id == R.id.comment_list_brand_comment_tab) {
            switchTab(1);
        }
    }
}
