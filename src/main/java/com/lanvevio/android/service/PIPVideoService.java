/*
 * Shows liveUrl in an overlay window docked bottom-right. The window is added in onCreate and
 * removed in onDestroy. The static isRunning and liveUrl are shared with the code that starts the
 * service, and isRunning becomes true even when no window is shown.
 */
package com.lanvevio.android.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * 小窗播放直播的服务：直播小程序（mei_event）留下的直播地址 liveUrl，商品详情页打开时由
 * RouterProxyImpl 启动，离开时停止；isRunning 记录服务是否在运行。小窗是悬浮在应用之上的
 * VideoView，服务停止时移除。
 */
public class PIPVideoService extends Service {

	public static boolean isRunning;
	public static String liveUrl;

	private WindowManager windowManager;
	private VideoView videoView;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the checks below, so the flag is true while the service lives even if it
		// shows nothing.
		isRunning = true;
		// no stream left by a live app, or no leave to draw over other apps (RouterProxyImpl starts the service either way): no window
		if (TextUtils.isEmpty(liveUrl) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this))) {
			return;
		}
		videoView = new VideoView(this);
		videoView.setVideoURI(Uri.parse(liveUrl));
		// Example: a screen 1080 pixels wide gives a window 360 wide and 640 tall, and integer
		// division drops any fraction.
		int size = getResources().getDisplayMetrics().widthPixels / 3;
		// On API O and later the overlay type must be TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE
		// leaves key input with the app underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size * 16 / 9,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.END | Gravity.BOTTOM;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(videoView, params);
		videoView.start();
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		// videoView stays null when onCreate returned early, and windowManager is null then too,
		// so this check covers both.
		if (videoView != null) {
			videoView.stopPlayback();
			windowManager.removeView(videoView);
			videoView = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
