/*
 * Shows one brand card. setItemData fills an inflated layout with images and text. updateLayout
 * runs on every layout pass and on each animator update, and restyles the card from its current Y.
 * For brand cards that Y becomes animProgress between 0 and 1, which shrinks and moves the logo
 * and fades and shrinks the texts. For the find-all card it fades the find-all text instead, and
 * tapping that text calls onCardsExhausted on the registered listener.
 */
package com.lanvevio.android.view.dragcardview;

import com.lanvevio.android.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.BigBrandCardAdapter;
import com.lanvevio.android.entity.BigBrandInfo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class CardContainerView extends LinearLayout implements ValueAnimator.AnimatorUpdateListener{

    protected EnhancedImageView brandLogo;
    protected TextView brandName;
    protected TextView titleText;//品牌标语
    protected TextView findAllText;
    protected EnhancedImageView bgImage;//背景图片
    protected EnhancedImageView videoPlayIcon;

    protected RelativeLayout brandInfoLayout;
    protected RelativeLayout findAllLayout;
    protected ViewGroup rootView;
    protected Context context;

    private BigBrandInfo brandInfo ;
    private BigBrandCardAdapter.OnBigBrandCardListener brandClickListener;

    /**
     * 0 while the card's top sits at Y 0 and 1 once it has dropped by a quarter of its own height;
     * recomputed by updateProgress in brand mode only.
     */
    private float animProgress = 0f;
    public CardContainerView(Context context) {
        this(context, null);
    }

    public CardContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before initListeners, because the click listener is attached to
     * findAllText, which initViews looks up.
     */
    public CardContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        initListeners();
    }

    protected void initViews() {
        // The layout's root must be a RelativeLayout for this cast; it is inflated without
        // attaching so it can be added with MATCH_PARENT parameters.
        rootView = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_big_brand_center, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootView);

        brandInfoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_brand_info);
        bgImage = (EnhancedImageView) rootView.findViewById(R.id.iv_bg_image);
        videoPlayIcon = (EnhancedImageView) rootView.findViewById(R.id.iv_video_play);
        brandLogo = (EnhancedImageView) rootView.findViewById(R.id.iv_brand_logo);
        brandName = (TextView) rootView.findViewById(R.id.tv_brand_name);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);

        findAllLayout = (RelativeLayout) rootView.findViewById(R.id.rl_find_all_brand);
        findAllText = (TextView) rootView.findViewById(R.id.tv_find_all_brand);
    }
    private int dpToPx(float dp) {
        float scale=getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 80 dp at density 2.0 gives 160.
        return (int) (dp*scale+0.5f);
    }
    public void setOnBrandItemClickListener(BigBrandCardAdapter.OnBigBrandCardListener listener) {
        brandClickListener = listener;
    }

    protected void initListeners() {
        findAllText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (brandClickListener != null)
                    brandClickListener.onCardsExhausted();
            }
        });
    }

    public BigBrandInfo getBigBrandInfo() {
        return brandInfo;
    }

    /**
     * A null item is ignored and keeps the previous data. Cards with a video show the video
     * thumbnail plus the play icon; others show the plain image with the icon hidden. A view type
     * other than the two handled cases leaves both layouts' visibility as it was.
     */
    public void setItemData(BigBrandInfo brandInfo) {
        if (brandInfo == null)
            return;

        this.brandInfo = brandInfo;
        if (TextUtils.isEmpty(brandInfo.getVideo())) {
            ImageLoader2.loadImage(brandInfo.getImage(), bgImage);
            videoPlayIcon.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadImage(brandInfo.getVideoImage(), bgImage);
            videoPlayIcon.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadImage(brandInfo.getBrandLogo(), brandLogo);
        brandName.setText(brandInfo.getName());
        titleText.setText(brandInfo.getTitle());

        switch (brandInfo.getViewType()) {
            case VIEW_TYPE_BRAND:
                brandInfoLayout.setVisibility(View.VISIBLE);
                findAllLayout.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_FIND_ALL:
                brandInfoLayout.setVisibility(View.GONE);
                findAllLayout.setVisibility(View.VISIBLE);
                break;
        }

    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateLayout();
    }
    /**
     * Does nothing until setItemData has stored data.
     */
    public void updateLayout() {
        if(brandInfo == null) return ;

        switch (brandInfo.getViewType()) {
            case VIEW_TYPE_BRAND:
                updateProgress();
                //更新品牌LOGO的位置和尺寸
                ViewGroup.LayoutParams layoutParams = brandLogo.getLayoutParams();
                layoutParams.width = getBrandLogoWidth();
                layoutParams.height = getBrandLogoHeight();
                brandLogo.setLayoutParams(layoutParams);
                brandLogo.setY(getBrandLogoOffset());

                //更新品牌名称和标语的透明度和尺寸
                brandName.setAlpha(getTexAlpha());
                brandName.setTextSize(computeOffset(12));
                titleText.setAlpha(getTexAlpha());
                titleText.setTextSize(computeOffset(24));

                break;
            case VIEW_TYPE_FIND_ALL:
                // These equal a quarter and a third of the card's own height; height 1200 fades
                // the text while Y moves from 300 to 400.
                float startOffset = getHeight()*0.1875f/0.75f;
                float endOffset = getHeight()*0.25f/0.75f;
                float findAllProgress = computeProgress(startOffset,endOffset,getY());
                findAllText.setAlpha(getFindAllAlpha(findAllProgress));
                break;
        }
        invalidate();
    }

    /**
     * Centres an 80 dp band vertically, then pushes it down by up to 3/8 of the card height.
     * Example: height 1200 px, density 2, progress 0.5 gives (1200 - 160)/2 = 520 plus 450*0.5 =
     * 225, so 745.
     */
    private int getBrandLogoOffset() {
        int offset = getHeight()-dpToPx(80);
        float maxOffset = getHeight()*0.75f/2f;
        return (int)(maxOffset*animProgress)+offset/2;
    }

    /**
     * Shrinks linearly from 200 dp wide at progress 0 to 160 dp at 1; the height below goes from
     * 100 dp to 80 dp, keeping a 2:1 ratio.
     */
    private int getBrandLogoWidth() {
        return dpToPx(200 + (-40)*animProgress);
    }

    private int getBrandLogoHeight() {
        return dpToPx(100 + (-20)*animProgress);
    }

    /**
     * Falls from 1 at progress 0 to about 0.42 at 0.5 and to 0 at 1, so the texts are fully
     * transparent once progress reaches 1.
     */
    private float getTexAlpha() {
        return 1/(1+animProgress)-animProgress/2;
    }
    private float getFindAllAlpha(float progress) {
        return 1/(1+progress)-progress/2;
    }

    /**
     * Subtracts up to 4 from a base text size, which setTextSize takes as sp: 12 becomes 8 and 24
     * becomes 20 at full progress.
     */
    private float computeOffset(int height) {
        return height - animProgress*4;
    }

    /**
     * Progress runs from Y 0 to a quarter of the card's height; height 1200 and Y 150 give 0.5.
     */
    private void updateProgress() {
        float topOffset = 0;
        float bottomOffset = getHeight()*0.1875f/0.75f;
        animProgress = computeProgress(topOffset,bottomOffset,getY());
    }

    /**
     * Linear position between the two offsets, clamped to 0..1; an empty or inverted range yields
     * 0. Example: 0 to 300 at 75 gives 0.25.
     */
    private float computeProgress(float startOffset,float stopOffset,float position ) {
        if(stopOffset<=startOffset || position<=startOffset)return 0f;
        if(position>=stopOffset) return 1f;

        float allHeight = stopOffset - startOffset;
        float showHeight = position-startOffset;
        return (showHeight/allHeight);
    }

    /**
     * Lets this card be registered on a ValueAnimator so its styling follows every frame of a
     * moving card.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        updateLayout();
    }

    public enum AnimationState
    {
        /**
         * Each state carries the integer returned by getState, from 0 for STATE_HIDE up to 4 for
         * STATE_FULL.
         */
        STATE_HIDE(0x00),STATE_EMPTY(0x01),STATE_SMALL(0x02), STATE_MIDDLE(0x03),STATE_FULL(0x04);
        private int state;
        AnimationState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
