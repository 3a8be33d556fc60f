/*
 * Builds the full-screen popup dialog from a PopUpInfo. It sizes the window and image from the
 * screen, loads the image, and wires the image and enter button to open the popup's link and the
 * two close icons to dismiss. The context must be an Activity, since it is cast to one for the
 * window manager and for link dispatch. The dialog is returned without being shown.
 */
package com.lanvevio.android.tools;

import com.lanvevio.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.PopUpInfo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.DeviceUtils;

public class PopupDialogFactory {

    public static Dialog createPopupDialog(final Context context, final PopUpInfo popUpInfo, final DialogInterface dialogInterface) {

        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_order_popup);
        dialog.setCancelable(true);
        // Back press cancels the dialog, but touches outside the content do not.
        dialog.setCanceledOnTouchOutside(false);

        EnhancedImageView image = (EnhancedImageView) dialog.findViewById(R.id.image);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.image_close);
        ImageView ivClose2 = (ImageView) dialog.findViewById(R.id.image_close_bottom);
        Button btnEnter = (Button) dialog.findViewById(R.id.btn_enter);

        LinearLayout llMain = (LinearLayout) dialog.findViewById(R.id.ll_main);
        RelativeLayout relMain = (RelativeLayout) dialog.findViewById(R.id.rel_main);

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //獲取對話框的當前值

        WindowManager wm = ((Activity) context).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight() - DeviceUtils.getStatusBarHeight(context);

        // 設置寬高
        int width = screenWidth - (int) context.getResources().getDimension(R.dimen.image_margin_gap_popup) * 2;

        // The dialog window fills the screen width and the height below the status bar; the
        // content inside is sized separately.
        p.width = screenWidth;
        p.height = screenHeight;


        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);


        // relMain and the image get the same size: width is the screen width minus a margin on
        // each side, and height is width * 167 / 150 with integer division. For a 1080 px screen
        // and a 60 px margin, width is 1080 - 120 = 960 and height is 1068.
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) relMain.getLayoutParams();
        l.width = width;
        l.height = width * 167 / 150;
        relMain.setLayoutParams(l);

        RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) image.getLayoutParams();
        l2.width = width;
        l2.height = width * 167 / 150;
        image.setLayoutParams(l2);

        // On success, llMain is dimmed to 40% opacity, the bottom close icon is shown and the top
        // one hidden. If any step throws, llMain is hidden instead.
        try {
            llMain.setAlpha(0.4f);
            ivClose2.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            llMain.setVisibility(View.GONE);
        } finally {
            // 加载大图
            ImageLoader2.loadImage(popUpInfo.getImgUrl(), image, ImageOptions2.defaultOptions3);

            // A tap makes a Banner carrying the popup's link and records the click. When the link
            // is valid and UrlDispatcher does not handle it, the link opens in a web view with the
            // banner under "intent_extra_small_banner". The tap then dismisses the dialogInterface
            // passed in, not this dialog.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Banner banner = new Banner();
                    banner.setBannerLink(popUpInfo.getLinkUrl());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    PageEvent.onPopupClick(context, "ActivityDialog");

                    if (DeviceUtils.isValid(banner.getBannerLink()) && !UrlDispatcher.dispatchUrl((Activity) context, banner.getBannerLink())) {
                        ActivityRouter.openWebView((Activity) context, bundle);
                    }
                    if (null != dialogInterface) {
                        dialogInterface.dismiss();
                    }
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icons dismiss this dialog itself and record no click.
                    dialog.dismiss();
                }
            });

            ivClose2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Same path as the image tap, so either target opens the link.
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Banner banner = new Banner();
                    banner.setBannerLink(popUpInfo.getLinkUrl());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_small_banner", banner);
                    PageEvent.onPopupClick(context, "ActivityDialog");

                    if (DeviceUtils.isValid(banner.getBannerLink()) && !UrlDispatcher.dispatchUrl((Activity) context, banner.getBannerLink())) {
                        ActivityRouter.openWebView((Activity) context, bundle);
                    }
                    if (null != dialogInterface) {
                        dialogInterface.dismiss();
                    }
                }
            });
            // Returning from finally hands back the wired dialog in every case, including after
            // the catch branch runs.
            return dialog;
        }


    }

}
