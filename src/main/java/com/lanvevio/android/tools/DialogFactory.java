/*
 * Builds two full-window promotional dialogs from server data: a sign-in or prize-claim result
 * dialog and an image popup with a link. Both inflate a layout into a Dialog with the project
 * Dialog style and set the window to the screen width by the screen height less the status bar.
 * Both wire click listeners that hand a link to UrlDispatcher first and open a web view through
 * ActivityRouter only when dispatch returns false. Both cast the context to Activity and return
 * the Dialog without calling show().
 */
package com.lanvevio.android.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.PopUpInfo;
import com.lanvevio.android.entity.SignInResultInfo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.res.R;
import com.lanvevio.android.ui.imageview.DisplayCallback;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.StringUtils2;

/**
 * Holds only static factory methods and keeps no state between calls.
 */
public class DialogFactory {

    /**
     *  签到弹框
     */
    public static Dialog showSignInPrizeDialog(final Context context, final SignInResultInfo signInResult) {
        // Picks the layout changes by signInResult.resultType. Coupon cases hide the image and
        // show the coupon button carrying prizeName. Image cases load prizeImg and fill the prize
        // name after loading. Failure cases show a fixed empty-prize drawable with acceptErrorInfo
        // and hide the sign button. A resultType matching none of the six branches leaves the
        // views as inflated.
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_sign_in_prize);
        dialog.setCancelable(true);
        // The back key can still cancel, but touches outside the content cannot, so back or the
        // close icon are the ways out.
        dialog.setCanceledOnTouchOutside(false);
        EnhancedImageView iv_prize = (EnhancedImageView) dialog.findViewById(R.id.iv_prize);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        ImageView iv_top = (ImageView) dialog.findViewById(R.id.iv_top);
        Button btn_sign = (Button)dialog.findViewById(R.id.btn_sign);
        Button btn_coupon = (Button)dialog.findViewById(R.id.btn_coupon);
        ConstraintLayout layout_main = (ConstraintLayout) dialog.findViewById(R.id.layout_main);
        TextView tv_sign_in = (TextView)dialog.findViewById(R.id.tv_sign_in);
        TextView tv_remind = (TextView)dialog.findViewById(R.id.tv_remind);
        TextView tv_prize_name =(TextView)dialog.findViewById(R.id.tv_prize_name);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // This Activity cast and the window sizing run before the try block. A non-Activity
        // context therefore throws ClassCastException to the caller instead of being caught below.
        WindowManager wm = ((Activity) context).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Subtracts the status bar from the display height. For example, a 1920-pixel display with
        // a 72-pixel status bar gives a 1848-pixel window.
        int screenHeight = wm.getDefaultDisplay().getHeight() - DeviceUtils.getStatusBarHeight(context);
        params.gravity = Gravity.CENTER;
        params.width = screenWidth;
        params.height = screenHeight;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);

        // Fetched once up front. Only the two failure branches change it, switching the prize
        // image to wrap its content.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv_prize.getLayoutParams();
        try {
            if (signInResult.resultType == SignInResultInfo.ResultType.TPYE_SIGN_IN_PRIZE_DONE_ISCOUPON) {
                iv_prize.setVisibility(View.INVISIBLE);
                btn_coupon.setVisibility(View.VISIBLE);
                tv_prize_name.setVisibility(View.INVISIBLE);
                btn_coupon.setText(signInResult.prizeName);
                tv_sign_in.setText("\u7b7e\u5230\u6210\u529f");
                tv_remind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (signInResult.resultType == SignInResultInfo.ResultType.TPYE_SIGN_IN_PRIZE_DONE_NOCOUPON) {
                // The prize name is set only in onLoadingComplete. If loading fails or is
                // cancelled, the name text keeps whatever the layout gave it.
                ImageLoader2.loadImage(signInResult.prizeImg, iv_prize, new DisplayCallback(){
                    @Override
                    public void onLoadingFailed(String url, View view) {

                    }

                    @Override
                    public void onLoadingStarted(String url, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        tv_prize_name.setText(signInResult.prizeName);
                    }

                    @Override
                    public void onLoadingCancelled(String url, View view) {

                    }
                });
                tv_sign_in.setText("\u7b7e\u5230\u6210\u529f");
                tv_remind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (signInResult.resultType == SignInResultInfo.ResultType.TPYE_SIGN_IN_PRIZE_FAILED) {
                // Wrap-content lets the fixed empty-prize drawable take its own size instead of
                // the size the layout assigns the prize image.
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                iv_prize.setLayoutParams(layoutParams);
                iv_prize.setImageResource(R.drawable.icon_sign_in_dialog_prize_empty);
                tv_sign_in.setText("\u7b7e\u5230\u6210\u529f");
                tv_prize_name.setVisibility(View.INVISIBLE);
                tv_remind.setText(signInResult.acceptErrorInfo);
                tv_remind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Re-anchors the reminder text below the prize image with a 29dp top margin,
                // converted to pixels for the device density.
                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) tv_remind.getLayoutParams();
                params2.topToBottom =iv_prize.getId();
                params2.setMargins(0,DeviceUtils.dpToPx(context,29.0F),0,0);
                tv_remind.setLayoutParams(params2);
                // GONE hides the sign button and also releases its space, so its click handler
                // below cannot be reached in this case.
                btn_sign.setVisibility(View.GONE);
            } else if (signInResult.resultType == SignInResultInfo.ResultType.TPYE_GET_PRIZE_DONE_ISCOUPON) {
                // Same view changes as the sign-in coupon branch; only the heading text differs,
                // and it is set before the visibility changes.
                tv_sign_in.setText("\u9886\u53d6\u6210\u529f");
                iv_prize.setVisibility(View.INVISIBLE);
                btn_coupon.setVisibility(View.VISIBLE);
                tv_prize_name.setVisibility(View.INVISIBLE);
                btn_coupon.setText(signInResult.prizeName);
                tv_remind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }  else if (signInResult.resultType == SignInResultInfo.ResultType.TPYE_GET_PRIZE_DONE_NOCOUPON) {
                tv_sign_in.setText("\u9886\u53d6\u6210\u529f");
                // As in the sign-in image branch, the prize name appears only after the image
                // finishes loading.
                ImageLoader2.loadImage(signInResult.prizeImg, iv_prize, new DisplayCallback(){
                    @Override
                    public void onLoadingFailed(String url, View view) {

                    }

                    @Override
                    public void onLoadingStarted(String url, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        tv_prize_name.setText(signInResult.prizeName);
                    }

                    @Override
                    public void onLoadingCancelled(String url, View view) {

                    }
                });
                tv_remind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (signInResult.resultType == SignInResultInfo.ResultType.TPYE_GET_PRIZE_FAILED) {
                // Same layout rework as the sign-in failure branch, with a different heading text.
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                iv_prize.setLayoutParams(layoutParams);
                iv_prize.setImageResource(R.drawable.icon_sign_in_dialog_prize_empty);
                tv_sign_in.setText("\u9886\u53d6\u5931\u8d25");
                tv_prize_name.setVisibility(View.INVISIBLE);
                tv_remind.setText(signInResult.acceptErrorInfo);
                tv_remind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) tv_remind.getLayoutParams();
                params2.topToBottom =iv_prize.getId();
                params2.setMargins(0,DeviceUtils.dpToPx(context,29.0F),0,0);
                tv_remind.setLayoutParams(params2);
                btn_sign.setVisibility(View.GONE);
            }
            // The close icon dismisses in every branch, including when a branch hid other
            // controls.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            btn_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty prizeUrl opens the coupon list. Otherwise the URL goes to
                    // UrlDispatcher first, and only when it returns false is a web view opened
                    // with the URL wrapped in a Banner.
                    if (StringUtils2.isEmpty(signInResult.prizeUrl)) {
                        ActivityRouter.openCoupons((Activity) context);
                    } else {
                        if(!UrlDispatcher.dispatchUrl((Activity) context ,signInResult.prizeUrl)){
                            Banner banner = new Banner();
                            banner.setBannerLink(signInResult.prizeUrl);
                            Bundle bundle = new Bundle();
                            // Tags the web view launch with the sign-in prize source; the popup
                            // dialog's web view launches send no source tag.
                            bundle.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_SIGNIN_PRIZE_LINK);
                            bundle.putSerializable("intent_extra_small_banner", banner);
                            ActivityRouter.openWebView((Activity) context, bundle);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // The exception is only printed. The dialog may then be partly configured, for example
            // with some branch views already changed and listeners not yet attached.
            e.printStackTrace();
        } finally {
            // Returning from finally means the method always hands back the dialog once it gets
            // past the code above the try, whatever happened inside it.
            return dialog;
        }
    }

    /**
     * Builds a link image popup sized from the screen width less twice the popup margin, with the
     * bottom close icon shown. Tapping the image or the enter button logs a click, opens
     * popUpInfo's link, then dismisses dismissListener. dismissListener is a caller-supplied
     * DialogInterface, not this dialog.
     */
    public static Dialog showPopupDialog(final Context context, final PopUpInfo popUpInfo, final DialogInterface dismissListener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_order_popup);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        EnhancedImageView image = (EnhancedImageView) dialog.findViewById(R.id.image);
        ImageView image_close = (ImageView) dialog.findViewById(R.id.image_close);
        ImageView image_close_bottom = (ImageView) dialog.findViewById(R.id.image_close_bottom);
        Button btn_enter = (Button) dialog.findViewById(R.id.btn_enter);
        LinearLayout ll_main = (LinearLayout) dialog.findViewById(R.id.ll_main);
        RelativeLayout rel_main = (RelativeLayout) dialog.findViewById(R.id.rel_main);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        WindowManager wm = ((Activity) context).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight() - DeviceUtils.getStatusBarHeight(context);
        // getDimension returns pixels as a float for the device density; the int cast drops the
        // fraction.
        int image_margin_gap_popup = (int) context.getResources().getDimension(R.dimen.image_margin_gap_popup);
        int width = screenWidth - image_margin_gap_popup * 2;
        // Keeps a 150:167 width-to-height ratio with integer division. For example, a 1080-pixel
        // screen and a 60-pixel margin give width 960 and height 960*167/150 = 1068.
        int height = width * 167 / 150;
        params.width = screenWidth;
        params.height = screenHeight;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        // The container and the image receive the same computed width and height.
        LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) rel_main.getLayoutParams();
        relParams.width = width;
        relParams.height = height;
        rel_main.setLayoutParams(relParams);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        image.setLayoutParams(imageParams);
        try {
            // Dims the main layout to 40% opacity and swaps the top close icon for the bottom one.
            // If any of this throws, the catch hides the main layout entirely.
            ll_main.setAlpha((float) 0.4);
            image_close_bottom.setVisibility(View.VISIBLE);
            image_close.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            ll_main.setVisibility(View.GONE);
        } finally {
            // Everything in finally runs whether or not the styling above failed, so the image
            // load and all listeners are attached before the dialog is returned.
            ImageLoader2.loadImage(popUpInfo.getImgUrl(), image, ImageOptions2.defaultOptions3);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Banner banner = new Banner();
                    banner.setBannerLink(popUpInfo.getLinkUrl());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", banner);

                    // The click is logged before the link check, so it is recorded even when no
                    // navigation follows.
                    PageEvent.onPopupClick(context, "ActivityDialog");
                    // An invalid link skips navigation but still reaches the dismiss step below.
                    if (DeviceUtils.isValid(banner.getBannerLink())) {
                        if(!UrlDispatcher.dispatchUrl((Activity) context, banner.getBannerLink())){
                            ActivityRouter.openWebView((Activity) context, bundle);
                        }
                    }
                    // With a null dismissListener nothing is dismissed here, and the popup stays
                    // open after navigation.
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                }
            });
            image_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both close icons dismiss this dialog itself, unlike the image and button
                    // handlers.
                    dialog.dismiss();
                }
            });
            image_close_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the image click handler step for step, so both entry points log the
                    // same event name and navigate the same way.
                    Banner banner = new Banner();
                    banner.setBannerLink(popUpInfo.getLinkUrl());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    PageEvent.onPopupClick(context, "ActivityDialog");
                    if (DeviceUtils.isValid(banner.getBannerLink())) {
                        if(!UrlDispatcher.dispatchUrl((Activity) context, banner.getBannerLink())){
                            ActivityRouter.openWebView((Activity) context, bundle);
                        }
                    }
                    if (dismissListener != null) {
                        dismissListener.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
