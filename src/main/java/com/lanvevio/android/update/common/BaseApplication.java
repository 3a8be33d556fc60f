/*
 * Registers itself in AppDelegate.app before anything else in onCreate, then initializes ARouter
 * for the app.
 */
package com.lanvevio.android.update.common;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.base.AppDelegate;

/**
 * 应用基类：登记全局Application（偏好、存储路径从这里取），初始化路由。
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so code that reads AppDelegate.app can reach the app from here on.
		AppDelegate.app = this;
		ARouter.init(this);
	}
}
