/*
 * Shows a sign-in tip as its own floating window over an activity. createFloatView inflates the
 * layout and builds the window parameters on its first call only. It adds the view on every call,
 * detaching it first when already attached. hideFloatWindow slides the view out to the right or
 * back in, and hasAppear stops repeated calls in one direction from animating twice.
 * setFloatWindowVisible changes visibility without removing the window, and dissWindow removes it.
 * A click sends signed-out users to phone login and others to the sign-in page.
 */
package com.lanvevio.android.common;

import com.lanvevio.android.R;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.entity.SignInTipsInfo;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;

/**
 * 签到管理工具
 */
public class SignInManager {

    /**
     * 浮窗
     */
    public LinearLayout float_layout;

    /**
     * 窗口管理工具
     */
    public WindowManager mWindowManager;

    //窗口参数
    WindowManager.LayoutParams param;

    /**
     * Set only when the tip text is non-empty; otherwise it keeps the layout's text on first
     * creation, or the previous tip on reuse.
     */
    TextView tvSignIn;

    /**
     * Starts true, so the first hide call animates and a show call before any hide does nothing.
     */
    boolean hasAppear = true;

    public void createFloatView(final Activity activity, SignInTipsInfo signInTips) {
        if (float_layout == null) {
            float_layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_sign_in_float, null);
            tvSignIn = (TextView) float_layout.findViewById(R.id.tv_sign_in);
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            param = new WindowManager.LayoutParams();
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            param.format = PixelFormat.TRANSLUCENT;
            // The window takes no key input, so the activity below keeps focus and keyboard.
            param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            param.alpha = 1.0f;
            // With right and top gravity, x and y are offsets from those edges, so x = 0 places
            // the window flush against the right edge.
            param.gravity = Gravity.RIGHT | Gravity.TOP;
            param.windowAnimations = R.anim.push_left_out;
            param.x = 0;
            // Multiplying before dividing matters in integer arithmetic: 204 / 1148 alone is 0. A
            // 2296 px tall screen gives 2296 * 204 / 1148 = 408 px from the top.
            param.y = DeviceUtils.getScreenSize(activity).getHeight() * 204 / 1148;
            param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.height = DeviceUtils.dpToPx(activity, 34.0f);
        } else {
            // WindowManager rejects adding a view that is already attached, so an attached view is
            // removed before it is added again.
            if (float_layout.getParent() != null) {
                mWindowManager.removeViewImmediate(float_layout);
            }
        }
        // Runs for both new and reused views, so each call leaves the view attached exactly once.
        mWindowManager.addView(float_layout, param);

        if (!StringUtils2.isEmpty(signInTips.getSignInTips())) {
            tvSignIn.setText(signInTips.getSignInTips());
        }

        float_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the check or navigation is printed and swallowed, so a failed
                // click leaves the user where they were.
                try {
                    //未登录，跳转到登录页面
                    if (StringUtils2.isEmpty(PreferenceUtils.getUserCredentials())) {
                        Bundle args = new Bundle();
                        // The bundle handed to phone login carries TYPE_SIGN_IN under the
                        // login-success-target extra.
                        args.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_SIGN_IN);
                        ActivityRouter.openPhoneLoginWithArgs(activity, args);
                    } else {
                        // The click is logged with the home page's class name before the sign-in
                        // page opens.
                        PageEvent.onHomeSignInClick(activity, HomeActivity.class.getSimpleName());
                        ActivityRouter.openSignIn(activity, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 浮窗收缩效果
     */
    public void hideFloatWindow(boolean hide) {
        if (float_layout != null) {
            //hide =true 以从右边收缩效果消失
            if (hide) {
                if (hasAppear) {
                    // Animates translationX from getX() to getX() plus the width, e.g. 0 to 200
                    // for a 200 px view, moving it off its window's right side.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(float_layout, "translationX", float_layout.getX(), float_layout.getX() + float_layout.getWidth());
                    mAnimator.setDuration(500);
                    mAnimator.start();
                    hasAppear = false;
                }
                //hide =false 以从左边展开效果出现
            } else {
                if (!hasAppear) {
                    // Runs translationX from the width back to 0, so the view moves left into its
                    // resting place.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(float_layout, "translationX", float_layout.getWidth(), 0);
                    mAnimator.setDuration(500);
                    mAnimator.start();
                    hasAppear = true;
                }
            }
        }
    }

    /**
     * 设置签到浮窗是否显示
     */
    public void setFloatWindowVisible(boolean visible) {
        if (float_layout != null) {
            if (visible) {
                float_layout.setVisibility(View.VISIBLE);
            } else {
                // Only the view's visibility changes; the window stays added, so attachment is
                // still handled by createFloatView and dissWindow.
                float_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * mWindowManager is set only by createFloatView, so this does nothing before the first show.
     * The view and parameters are kept, so a later createFloatView adds the same view again.
     */
    public void dissWindow() {
        if (mWindowManager != null) {
            mWindowManager.removeViewImmediate(float_layout);
        }
    }
}
