package com.lanvevio.android.update.init;

import android.app.Application;

import com.lanvevio.android.core.AppSdkInitializer;
import com.lanvevio.android.update.common.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 启动时初始化：图片加载器（各页面显示图片前必须先配置），以及 AppSdkInitializer 里的小程序容器与伪装 SDK。
 */
public class AppInitializer {

	public static void init(Application application) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
		}
		AppSdkInitializer sdk = AppSdkInitializer.getInstance();
		sdk.setAppContext(application);
		sdk.setChannel(Constants.CHANNEL);
		sdk.initTRiver();
		sdk.initDisguiser();
	}
}
