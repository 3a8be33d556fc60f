/*
 * Shows a navigation block of up to three banner tiles: one large tile on the left and two stacked
 * tiles on the right. setItemData ignores null or empty data. Otherwise it scales the tiles
 * against a 690-wide design and binds banners 0, 1 and 2 to tiles one, two and three. bindBanner
 * either shows only a background image, or shows the title, subtitle, image and mask. It applies
 * parsed colors with resource fallbacks and mask alpha, and sets a click listener that reports the
 * banner and its index.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageBannerResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

import java.util.ArrayList;
import java.util.List;

public class HomePageCmsNavItemView extends BaseHomePageItemView {

    private RelativeLayout       blockOneLayout;
    private EnhancedImageView    blockOneBg;
    private EnhancedImageView    blockOneImage;
    private View                 blockOneMask;
    private TextView             blockOneTitle;
    private TextView             blockOneSubTitle;

    private RelativeLayout       rightLayout;

    private RelativeLayout       blockTwoLayout;
    private EnhancedImageView    blockTwoBg;
    private EnhancedImageView    blockTwoImage;
    private View                 blockTwoMask;
    private TextView             blockTwoTitle;
    private TextView             blockTwoSubTitle;

    private RelativeLayout       blockThreeLayout;
    private EnhancedImageView    blockThreeBg;
    private EnhancedImageView    blockThreeImage;
    private View                 blockThreeMask;
    private TextView             blockThreeTitle;
    private TextView             blockThreeSubTitle;

    private List<EnhancedImageView> blockImages = new ArrayList<EnhancedImageView>();

    public HomePageCmsNavItemView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public HomePageCmsNavItemView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    @Override
    protected void initViews(){
        super.initViews();

        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_cms_nav_item2, this, false);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        this.addView(container);

        blockOneLayout = (RelativeLayout) container.findViewById(R.id.rl_cms_nav_one_layout);
        blockOneBg = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_one_bg);
        blockOneImage = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_one_image);
        blockOneMask = container.findViewById(R.id.v_cms_nav_one_mask);
        blockOneTitle = (TextView) container.findViewById(R.id.tv_cms_nav_one_title);
        blockOneSubTitle = (TextView) container.findViewById(R.id.tv_cms_nav_one_sub_title);

        rightLayout = (RelativeLayout) container.findViewById(R.id.rl_cms_nav_right_layout);

        blockTwoLayout = (RelativeLayout) container.findViewById(R.id.rl_cms_nav_two_layout);
        blockTwoBg = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_two_bg);
        blockTwoImage = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_two_image);
        blockTwoMask = container.findViewById(R.id.v_cms_nav_two_mask);
        blockTwoTitle = (TextView) container.findViewById(R.id.tv_cms_nav_two_title);
        blockTwoSubTitle = (TextView) container.findViewById(R.id.tv_cms_nav_two_sub_title);

        blockThreeLayout = (RelativeLayout) container.findViewById(R.id.rl_cms_nav_three_layout);
        blockThreeBg = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_three_bg);
        blockThreeImage = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_three_image);
        blockThreeMask = container.findViewById(R.id.v_cms_nav_three_mask);
        blockThreeTitle = (TextView) container.findViewById(R.id.tv_cms_nav_three_title);
        blockThreeSubTitle = (TextView) container.findViewById(R.id.tv_cms_nav_three_sub_title);
    }

    @Override
    protected void setupListeners(){
        super.setupListeners();
        // Default ratio; this class does not override applySize, and tile sizes are set in
        // resizeViews instead.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_NAV.getRatio();
    }

    /**
     * All sizes are design pixels out of 690, multiplied before dividing so integer division loses
     * only the final fraction. For example, with a viewWidth of 1080 the left tile is 532 wide,
     * its image is 485 square, each right tile is 327 high and its image is 281 square.
     */
    protected void resizeViews(){
        // resize the view
        ViewGroup.LayoutParams llp = blockOneLayout.getLayoutParams();
        // The left tile and the right column each take 340/690, so together they leave 10/690 of
        // the width between them.
        llp.width = 340 * viewWidth / 690;
        blockOneLayout.setLayoutParams(llp);
        ViewGroup.LayoutParams lp = blockOneImage.getLayoutParams();
        lp.width = 310 * viewWidth / 690;
        lp.height = 310 * viewWidth / 690;
        blockOneImage.setLayoutParams(lp);

        llp = rightLayout.getLayoutParams();
        llp.width = 340 * viewWidth / 690;
        rightLayout.setLayoutParams(llp);

        llp = blockTwoLayout.getLayoutParams();
        // Both right tiles are 209/690 high, so their 418/690 total is less than the left tile's
        // 340/690 width.
        llp.height = 209 * viewWidth / 690;
        blockTwoLayout.setLayoutParams(llp);

        lp = blockTwoImage.getLayoutParams();
        lp.width = 180 * viewWidth / 690;
        lp.height = 180 * viewWidth / 690;
        blockTwoImage.setLayoutParams(lp);

        llp = blockThreeLayout.getLayoutParams();
        llp.height = 209 * viewWidth / 690;
        blockThreeLayout.setLayoutParams(llp);

        lp = blockThreeImage.getLayoutParams();
        lp.width = 180 * viewWidth / 690;
        lp.height = 180 * viewWidth / 690;
        blockThreeImage.setLayoutParams(lp);

    }

    /**
     * Only the views passed in are touched, so the same routine fills any of the three tiles.
     */
    protected void bindBanner(final HomePageBanner banner, final int position,
            final RelativeLayout layout, final EnhancedImageView bgImage, EnhancedImageView image, View mask,
            TextView title, TextView subTitle) {

        title.setText(banner.getName());
        // isCorrectColor guards each Color.parseColor call, because parseColor throws
        // IllegalArgumentException on strings it cannot read; other values fall back to a color
        // resource.
        if(HomePageBanner.isCorrectColor(banner.getNameColor())){
            title.setTextColor(Color.parseColor(banner.getNameColor()));
        } else {
            title.setTextColor(context.getResources().getColor(
                    R.color.primary_black));
        }

        subTitle.setText(banner.getTitle());
        if(HomePageBanner.isCorrectColor(banner.getTitleColor())){
            subTitle.setTextColor(Color.parseColor(banner.getTitleColor()));
        } else {
            subTitle.setTextColor(context.getResources().getColor(
                    R.color.primary_grey_text));
        }

        // A non-empty background image takes over the whole tile and hides the title, subtitle,
        // foreground image and mask.
        if(!TextUtils.isEmpty(banner.getBackImage())){
            title.setVisibility(View.GONE);
            subTitle.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            bgImage.setVisibility(View.VISIBLE);

            // Uses the loadImage overload without options, unlike the other item views in this
            // package.
            ImageLoader2.loadImage(banner.getBackImage(), bgImage);

        } else {
            title.setVisibility(View.VISIBLE);
            subTitle.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.GONE);

            ImageLoader2.loadImage(banner.getImage(), image);

        }
        // The tile background color is applied in both branches above, so it also shows around a
        // background image.
        if(HomePageBanner.isCorrectColor(banner.getBackColor())){
            layout.setBackgroundColor(Color.parseColor(banner.getBackColor()));
        } else {
            layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The mask color and alpha are set even when the mask is hidden, so they are already in
        // place if a later bind shows it.
        if(HomePageBanner.isCorrectColor(banner.getMaskColor())){
            mask.setBackgroundColor(Color.parseColor(banner.getMaskColor()));
        } else {
            mask.setBackgroundColor(context.getResources().getColor(
                    R.color.black));
        }

        // 透明度
        mask.setAlpha(HomePageBanner.parseAlpha(banner.getMaskTransparency()));

        // Each bind replaces the tile's listener, so a click reports the banner and index from the
        // most recent bind, with the tile layout as the view.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHomePageBannerClick(layout, position, banner);
                }
            }
        });

    }

    public void setItemData(HomePageBannerResult data){

        if(data == null) return;

        List<HomePageBanner> bannerList = data.getResultList();

        // Returning before resizeViews leaves every tile exactly as it was last bound.
        if(bannerList == null || bannerList.isEmpty()) return;

        // Runs on every bind because the sizes depend on the current viewWidth.
        resizeViews();

        // Each tile is bound only when its index exists; with two banners, tiles two and one are
        // rebound and tile three keeps whatever it showed before.
        if (bannerList.size() >= 3) {
            HomePageBanner banner = bannerList.get(2);
            bindBanner(banner, 2, blockThreeLayout, blockThreeBg, blockThreeImage, blockThreeMask,
                    blockThreeTitle, blockThreeSubTitle);
        }
        if (bannerList.size() >= 2) {
            HomePageBanner banner = bannerList.get(1);
            bindBanner(banner, 1, blockTwoLayout, blockTwoBg, blockTwoImage, blockTwoMask,
                    blockTwoTitle, blockTwoSubTitle);
        }
        if (bannerList.size() >= 1) {
            HomePageBanner banner = bannerList.get(0);
            bindBanner(banner, 0, blockOneLayout, blockOneBg, blockOneImage, blockOneMask,
                    blockOneTitle, blockOneSubTitle);
        }
    }
}
