/*
 * Extends the base player with a full-size cover image, a text flag for showing controls, and a
 * confirmation dialog shown before playing on mobile data. The continue button sets the static
 * WIFI_TIP_DIALOG_SHOWED shared by every player, starts playback through the shared media player,
 * and records the playing state. The stop button only closes the dialog.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带封面与控制栏开关的标准播放器
 */
public class MyTBMiniAppVideoStd extends TBMiniAppVideo {
    public ImageView thumbImageView;
    /** "1" 显示控制栏，"0" 不显示 */
    public String shouldShowControls = "1";
    private int lastEvent = -1;

    public MyTBMiniAppVideoStd(Context context) {
        super(context);
        init(context);
    }

    public MyTBMiniAppVideoStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The cover fills the whole player and crops to keep its aspect ratio.
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added as a child with both sides matching the parent, so it covers the player's area.
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 0 开始播放，4 继续播放 */
    public void onEvent(int type) {
        lastEvent = type;
    }

    public void dissmissControlView() {
        // Only changes the flag to "0".
        shouldShowControls = "0";
    }

    /** 非 Wi-Fi 下播放前的提示 */
    public void showWifiDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A static flag, so setting it here marks the tip as shown for all
                        // players, not just this one.
                        WIFI_TIP_DIALOG_SHOWED = true;
                        // startVideo reloads or resumes the shared player; then the state is set
                        // to playing.
                        startVideo();
                        onStatePlaying();
                    }
                })
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing starts and the state stays as it was.
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
