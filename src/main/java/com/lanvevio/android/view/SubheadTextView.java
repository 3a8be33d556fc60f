/*
 * Shows one of two price captions and switches between them with a vertical slide-and-fade
 * animation. setPriceTexts stores both texts plus a price entity, and updateText styles the view
 * from that entity and the current highlightMode. switchToSecond and switchToFirst each fade the
 * old text out, redraw it in the out animation's end callback, and then slide the new text in from
 * the opposite side. primaryShown makes each switch run only when the other caption is showing.
 * setHighlightedPriceTexts jumps straight to the highlighted caption without animating.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanvevio.android.entity.ItemPrice;
import com.lanvevio.android.entity.MerchandisePrice;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ToastUtil;

public class SubheadTextView extends AppCompatTextView {
    /**
     * True while the first caption is meant to be shown; it stops repeated calls to the same
     * switch from restarting the animation.
     */
    private boolean primaryShown = true;
    /**
     * 0 renders firstText in plain grey, and any other value renders secondText in a style chosen
     * by the price entity. updateText reads it, so it must hold the target mode before updateText
     * runs.
     */
    private int highlightMode = 0;
    /**
     * Slide distance in pixels, taken from getMeasuredHeight when texts are set. Before the first
     * measure it is 0, and a switch then only fades.
     */
    private int savedHeight;
    private String firstText;
    private String secondText;

    private MerchandisePrice merchandisePrice;
    private ItemPrice itemPrice;
    /**
     * Each set is built lazily on first use and then reused, so its travel distance stays fixed at
     * the savedHeight of that first build.
     */
    private AnimatorSet slideOutUpSet, slideInUpSet, slideOutDownSet, slideInDownSet;

    public SubheadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubheadTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores both captions and the price sources, then redraws in the current highlightMode
     * without animating.
     */
    public void setPriceTexts(String firstText, String secondText,
                              MerchandisePrice merchandisePrice, ItemPrice itemPrice) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.merchandisePrice = merchandisePrice;
        this.itemPrice = itemPrice;
        // savedHeight is used to define the distance of switch animation
        savedHeight = this.getMeasuredHeight();
        updateText();
    }

    public void setHighlightedPriceTexts(String secondText, MerchandisePrice merchandisePrice, ItemPrice itemPrice) {
        this.secondText = secondText;
        this.merchandisePrice = merchandisePrice;
        this.itemPrice = itemPrice;
        savedHeight = this.getMeasuredHeight();
        // Forces the highlighted text immediately without an animation, and clears
        // primaryShown, so a later switchToFirst can still run.
        primaryShown = false;
        highlightMode = 1;
        updateText();
    }

    /**
     * merchandisePrice takes precedence over itemPrice, and if both are null the text and style
     * are left unchanged. Every branch sets color, typeface and compound drawables, so no style
     * carries over from an earlier caption.
     */
    private void updateText() {
        // The icon is sized 22 by 10 dp here because setCompoundDrawables uses the drawable's
        // existing bounds. It is only attached in the VIP highlighted branches.
        Drawable vipIcon = getResources().getDrawable(R.drawable.icon_vip_merchandise);
        vipIcon.setBounds(0, 0, DeviceUtils.dpToPx(getContext(), 22.0F), DeviceUtils.dpToPx(getContext(), 10.0F));
        if (merchandisePrice != null) {
            // Level 2 highlights in red normal weight with a styled prefixed label, level 1 in
            // bold black with the VIP icon, and any other level in bold red.
            if (merchandisePrice.getPriceLevel() == 2) {
                // PriceLevel = 2 : new user price
                if (highlightMode == 0) {
                    this.setTextColor(getResources().getColor(R.color.primary_grey_text_light));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    this.setCompoundDrawables(null, null, null, null);
                    super.setText(firstText);
                } else {
                    this.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    this.setCompoundDrawables(null, null, null, null);
                    // ToastUtil.setStyledText sets the text itself, which is why this branch skips
                    // super.setText.
                    ToastUtil.setStyledText(this, "新人价 " + secondText, 1.0F, true);
                }
            } else if (merchandisePrice.getPriceLevel() == 1) {
                // PriceLevel = 1 : vip
                if (highlightMode == 0) {
                    this.setTextColor(getResources().getColor(R.color.primary_grey_text_light));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    this.setCompoundDrawables(null, null, null, null);
                    super.setText(firstText);
                } else {
                    this.setTextColor(getResources().getColor(R.color.primary_black));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    this.setCompoundDrawables(vipIcon, null, null, null);
                    this.setCompoundDrawablePadding(DeviceUtils.dpToPx(getContext(), 5.0F));
                    super.setText(secondText);
                }
            } else {
                // not vip or new user
                if (highlightMode == 0) {
                    this.setTextColor(getResources().getColor(R.color.primary_grey_text_light));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    this.setCompoundDrawables(null, null, null, null);
                    super.setText(firstText);
                } else {
                    this.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    this.setCompoundDrawables(null, null, null, null);
                    super.setText(secondText);
                }
            }
        } else if (itemPrice != null) {
            // Same three highlighted styles as the merchandisePrice branch, selected by the item's
            // price type constants.
            if (itemPrice.getItemPriceType() == ItemPrice.Companion.getTYPE_NEW()) {
                if (highlightMode == 0) {
                    this.setTextColor(getResources().getColor(R.color.primary_grey_text_light));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    this.setCompoundDrawables(null, null, null, null);
                    super.setText(firstText);
                } else {
                    this.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    this.setCompoundDrawables(null, null, null, null);
                    ToastUtil.setStyledText(this, "新人价 " + secondText, 1.0F, true);
                }
            } else if (itemPrice.getItemPriceType() == ItemPrice.Companion.getTYPE_VIP()) {
                if (highlightMode == 0) {
                    this.setTextColor(getResources().getColor(R.color.primary_grey_text_light));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    this.setCompoundDrawables(null, null, null, null);
                    super.setText(firstText);
                } else {
                    this.setTextColor(getResources().getColor(R.color.primary_black));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    this.setCompoundDrawables(vipIcon, null, null, null);
                    this.setCompoundDrawablePadding(DeviceUtils.dpToPx(getContext(), 5.0F));
                    super.setText(secondText);
                }
            } else {
                if (highlightMode == 0) {
                    this.setTextColor(getResources().getColor(R.color.primary_grey_text_light));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    this.setCompoundDrawables(null, null, null, null);
                    super.setText(firstText);
                } else {
                    this.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                    this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    this.setCompoundDrawables(null, null, null, null);
                    super.setText(secondText);
                }
            }
        }
    }

    private void buildSlideOutUpSet() {
        // Moves from 0 up to -savedHeight while fading out over 200 ms.
        ObjectAnimator outTranslation = ObjectAnimator.ofFloat(this, "translationY", 0, -savedHeight);
        ObjectAnimator outAlpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        slideOutUpSet = new AnimatorSet();
        slideOutUpSet.play(outTranslation).with(outAlpha);
        slideOutUpSet.setDuration(200);
        // The text changes only when the out half ends, while the view is invisible. The in half
        // then starts, so the swap is never seen mid-motion.
        slideOutUpSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateText();
                if (slideInUpSet == null) {
                    buildSlideInUpSet();
                }
                slideInUpSet.start();
            }
        });
    }

    private void buildSlideInUpSet() {
        // Enters from savedHeight below the resting position, continuing the upward motion of the
        // out half.
        ObjectAnimator inTranslation = ObjectAnimator.ofFloat(this, "translationY", savedHeight, 0);
        ObjectAnimator inAlpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        slideInUpSet = new AnimatorSet();
        slideInUpSet.play(inTranslation).with(inAlpha);
        slideInUpSet.setDuration(200);
    }

    private void buildSlideOutDownSet() {
        // Mirror of the upward set: it leaves downward, and its in half enters from -savedHeight
        // above.
        ObjectAnimator outTranslation = ObjectAnimator.ofFloat(this, "translationY", 0, savedHeight);
        ObjectAnimator outAlpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        slideOutDownSet = new AnimatorSet();
        slideOutDownSet.play(outTranslation).with(outAlpha);
        slideOutDownSet.setDuration(200);
        slideOutDownSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateText();
                if (slideInDownSet == null) {
                    buildSlideInDownSet();
                }
                slideInDownSet.start();
            }
        });
    }

    private void buildSlideInDownSet() {
        ObjectAnimator inTranslation = ObjectAnimator.ofFloat(this, "translationY", -savedHeight, 0);
        ObjectAnimator inAlpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        slideInDownSet = new AnimatorSet();
        slideInDownSet.play(inTranslation).with(inAlpha);
        slideInDownSet.setDuration(200);
    }

    /**
     * Only acts when the first caption is showing. start() returns before the end callback runs,
     * so setting highlightMode after start still takes effect in updateText.
     */
    public void switchToSecond() {
        if (primaryShown) {
            primaryShown = false;
            if (slideOutUpSet == null) {
                buildSlideOutUpSet();
            }
            slideOutUpSet.start();
            highlightMode = 1;
        }
    }

    /**
     * Only acts when the second caption is showing, including after setHighlightedPriceTexts.
     * highlightMode is reset to 0 before the out animation ends and redraws.
     */
    public void switchToFirst() {
        if (!primaryShown) {
            primaryShown = true;
            if (slideOutDownSet == null) {
                buildSlideOutDownSet();
            }
            slideOutDownSet.start();
            highlightMode = 0;
        }
    }
}
