/*
 * Shows comments in two tabs, product comments (page 0) and brand comments (page 1), each a
 * CommentListFragment inside a CustomViewPager. readIntent supplies the product id, brand id,
 * brand name and the tab to open first. initData wires tab taps and page swipes to selectTab,
 * which keeps the tab header style and the pager page in step. Both fragments are built lazily
 * with the same ids and differ only in the comment type argument. commentType always holds the
 * index of the tab last selected.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.update.c.CommentListFragment;
import com.lanvevio.android.view.CustomViewPager;

/**
 * 评论列表界面（两个tab页面，显示商品评论和品牌评论）
 */
public class CommentListActivity extends BaseActivity {
    private RelativeLayout merchandiseCommentTab; // tab：商品评论分类
    private TextView merchandiseCommentTitleTv;
    private View merchandiseCommentStrip;
    private RelativeLayout brandCommentTab; // tab：品牌评论分类
    private TextView brandCommentTitleTv;
    private View brandCommentStrip;
    private CustomViewPager viewPager;

    private String productId; // 商品ID
    private String brandId; // 品牌ID
    private String brandName; // 品牌名
    /**
     * Doubles as the page index: 0 is the product page and 1 the brand page, matching getItem,
     * updateTabs and onClick.
     */
    private int commentType; // 通过intent传过来的评论类型      0 商品   1 品牌

    private CommentListFragment merchandiseFragment; // 商品评论列表
    private CommentListFragment brandFragment; // 品牌评论列表

    /**
     * 获取商品评论列表的Fragment
     */
    private Fragment getMerchandiseFragment() {
        // Built once and cached in the field, so repeated getItem calls for page 0 return the same
        // fragment with the same arguments.
        if (merchandiseFragment == null) {
            merchandiseFragment = new CommentListFragment();

            Bundle args = new Bundle();
            args.putString("intent_extra_product_id", productId);
            args.putString("intent_extra_brand_id", brandId);
            args.putString("intent_extra_brand_name", brandName);
            // Type 0 matches page index 0; the brand fragment gets 1 with otherwise identical
            // arguments.
            args.putInt("intent_extra_comment_type", 0);
            merchandiseFragment.setArguments(args);
        }

        return merchandiseFragment;
    }

    /**
     * 获取品牌评论列表的Fragment
     */
    private Fragment getBrandFragment() {
        // Same lazy caching as the product fragment, here for page 1.
        if (brandFragment == null) {
            brandFragment = new CommentListFragment();

            Bundle args = new Bundle();
            args.putString("intent_extra_product_id", productId);
            args.putString("intent_extra_brand_id", brandId);
            args.putString("intent_extra_brand_name", brandName);
            args.putInt("intent_extra_comment_type", 1);
            brandFragment.setArguments(args);
        }

        return brandFragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_comment_list);

        merchandiseCommentTab = (RelativeLayout) findViewById(R.id.comment_list_merchandise_comment_tab); // tab：商品评论分类
        merchandiseCommentTitleTv = (TextView) findViewById(R.id.comment_list_merchandise_comment_tab_title_tv);
        merchandiseCommentStrip = findViewById(R.id.comment_list_merchandise_comment_tab_strip);

        brandCommentTab = (RelativeLayout) findViewById(R.id.comment_list_brand_comment_tab); // tab：品牌评论分类
        brandCommentTitleTv = (TextView) findViewById(R.id.comment_list_brand_comment_tab_title_tv);
        brandCommentStrip = findViewById(R.id.comment_list_brand_comment_tab_strip);

        viewPager = (CustomViewPager) findViewById(R.id.comment_list_view_pager);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // Missing extras leave the ids and name null, which are passed as-is into both fragments'
        // arguments.
        productId = intent.getStringExtra("intent_extra_product_id");
        brandId = intent.getStringExtra("intent_extra_brand_id");
        brandName = intent.getStringExtra("intent_extra_brand_name");
        // Defaults to 0, so an intent without a type opens the product tab.
        commentType =
                intent.getIntExtra("intent_extra_comment_type",
                        0);
    }

    @Override
    protected void initData() {
        super.initData();
        // 点击事件
        merchandiseCommentTab.setOnClickListener(this);
        brandCommentTab.setOnClickListener(this);

        // ViewPager
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // Fixed at two pages, so getItem is only asked for index 0 or 1 and its null
                // default is not reached.
                return 2;
            }

            @Override
            public Fragment getItem(int index) {
                Fragment fragment = null;

                switch (index) {
                    case 0:
                        fragment = getMerchandiseFragment();
                        break;
                    case 1:
                        fragment = getBrandFragment();
                        break;
                    default:
                        break;
                }

                return fragment;
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // A swipe lands here; selectTab then restyles the header and sets the pager to the
                // page already showing, keeping commentType in step with swipes as well as taps.
                switch (index) {
                    case 0:
                        selectTab(0);
                        break;
                    case 1:
                        selectTab(1);
                        break;
                    default:
                        break;
                }

            }
        });
        // Header first, then pager: an intent with type 1 highlights the brand tab and opens page
        // 1.
        updateTabs(commentType);
        viewPager.setCurrentItem(commentType);
    }

    /**
     * 选择页面
     */
    public void selectTab(int type) {
        updateTabs(type);
        // The false argument turns off the scroll animation, so a tab tap jumps straight to its
        // page.
        viewPager.setCurrentItem(type, false);
    }

    /**
     * 更新tab状态
     */
    void updateTabs(int type) {
        // Stored before restyling so commentType tracks the visible tab after every tap or swipe.
        commentType = type;
        switch (commentType) {
            case 0: // 商品评论
                // The active tab gets the normal title color and a visible strip; the other tab
                // gets the disabled color and its strip is removed with GONE.
                merchandiseCommentTitleTv.setTextColor(getResources().getColor(R.color.primary_black));
                merchandiseCommentStrip.setVisibility(View.VISIBLE);

                brandCommentTitleTv.setTextColor(getResources().getColor(R.color.primary_black_disable));
                brandCommentStrip.setVisibility(View.GONE);
                break;
            case 1: // 品牌评论
                merchandiseCommentTitleTv.setTextColor(getResources().getColor(R.color.primary_black_disable));
                merchandiseCommentStrip.setVisibility(View.GONE);

                brandCommentTitleTv.setTextColor(getResources().getColor(R.color.primary_black));
                brandCommentStrip.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initToolbar() {
        setToolbar(R.id.toolbar, R.id.toolbar_title, R.string.comment_list_title);
        toolbar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab id selects its fixed page index: product tab 0, brand tab 1.
            case R.id.comment_list_merchandise_comment_tab: // tab：商品评论分类
                selectTab(0);
                break;
            case R.id.comment_list_brand_comment_tab: // tab：品牌评论分类
                selectTab(1);
                break;
            default:
                break;
        }
    }

}
