/*
 * Acts as the header of a pull-to-refresh frame, showing a hint text and an icon that flips as the
 * pull crosses the refresh offset. The frame drives it through the PtrUIHandler callbacks. Reset
 * and complete clear the icon animation. Prepare shows the pull-down hint. Begin shows the release
 * text and asks the frame to refresh. Position changes rotate the icon when the pull crosses the
 * threshold in either direction.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvevio.android.base.R;
import com.lanvevio.android.ui.ptr.PtrFrameLayout;
import com.lanvevio.android.ui.ptr.PtrUIHandler;
import com.lanvevio.android.ui.ptr.indicator.PtrIndicator;

public class PtrCustomHeader extends FrameLayout implements PtrUIHandler {

    private View iconView;
    private TextView titleView;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;


    /**
     * Duration in milliseconds for both flip animations; it is read in initAnimations, so changing
     * it after construction has no effect.
     */
    private int animDuration = 150;

    public PtrCustomHeader(Context context) {
        super(context);
        initView(null);
    }

    public PtrCustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public PtrCustomHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * The animations are built before inflation, and resetHeader runs only after iconView has been
     * looked up, because clearing needs that view.
     */
    protected void initView(AttributeSet attrs) {
        initAnimations();

        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.header_pull_down_glamour, this);

        iconView = layout
                .findViewById(R.id.header_pull_down_glamour_icon);

        titleView = (TextView) layout.findViewById(R.id.header_pull_down_glamour_title);
        resetHeader();
    }


    private void initAnimations() {
        // Rotates to -180 degrees around the icon's own centre; fillAfter keeps the icon flipped
        // after the animation ends, until it is cleared.
        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator((new LinearInterpolator()));
        rotateUpAnimation.setDuration(animDuration);
        rotateUpAnimation.setFillAfter(true);

        // The reverse of the up animation, returning from -180 to 0 degrees.
        rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator((new LinearInterpolator()));
        rotateDownAnimation.setDuration(animDuration);
        rotateDownAnimation.setFillAfter(true);
    }


    private void resetHeader() {
        clearIconAnimation();
    }


    //清除图标动画
    private void clearIconAnimation() {
        iconView.clearAnimation();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetHeader();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        //下拉刷新 移动的过程
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(
                frame.isPullToRefresh() ?
                        getResources().getString(R.string.glamour_ptr_pull_down) :
                        getResources().getString(R.string.glamour_ptr_pull_down));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        //提示松手刷新
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.glamour_ptr_release_to_refresh);
        // The header itself tells the frame to run its refresh as soon as the refresh begins.
        frame.performRefresh();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

        clearIconAnimation();
        titleView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        // Acts only on the move that crosses the offset, not on every position update: with an
        // offset of 100, a move from 105 to 95 flips the icon down, and a move from 95 to 105
        // flips it up.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPos();
        final int lastPos = ptrIndicator.getLastPos();

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {  // 从阈值以上移动到阈值以下

            // Reacts only while the finger is down and the status byte equals 2.
            if (isUnderTouch && status == 2) {
                //下拉刷新 移动的过程
                showPullDownHint(frame);

                if (iconView != null) {
                    iconView.clearAnimation();
                    iconView.startAnimation(rotateDownAnimation);
                }

            }
        } else if ((currentPos > mOffsetToRefresh) && (lastPos <= mOffsetToRefresh)) {
            if (isUnderTouch && status == 2) {
                showReleaseHint(frame);

                if (iconView != null) {
                    // Clears any running rotation first, so the new one starts from a clean state
                    // instead of stacking on the old one.
                    iconView.clearAnimation();
                    iconView.startAnimation(rotateUpAnimation);
                }

            }
        }
    }


    //显示松手后刷新的提示
    private void showReleaseHint(PtrFrameLayout frame) {
        // In pull-to-refresh mode the release text is skipped, and the current hint stays on
        // screen.
        if (!frame.isPullToRefresh()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.glamour_ptr_release_to_refresh);
        }
    }


    //显示下拉刷新的提示语
    private void showPullDownHint(PtrFrameLayout frame) {
        titleView.setVisibility(View.VISIBLE);

        titleView.setText(
                frame.isPullToRefresh() ?
                        getResources().getString(R.string.glamour_ptr_pull_down) :
                        getResources().getString(R.string.glamour_ptr_pull_down));
    }
}
