package com.lanvevio.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 小窗播放直播的服务：直播小程序（mei_event）留下的直播地址 liveUrl，商品详情页打开时由
 * RouterProxyImpl 启动，离开时停止；isRunning 记录服务是否在运行。
 */
public class PIPVideoService extends Service {

	public static boolean isRunning;
	public static String liveUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;
	}

	@Override
	public void onDestroy() {
		isRunning = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
