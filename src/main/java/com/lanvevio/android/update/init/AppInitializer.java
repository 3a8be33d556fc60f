package com.lanvevio.android.update.init;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 启动时初始化：图片加载器（各页面显示图片前必须先配置）。
 */
public class AppInitializer {

	public static void init(Application application) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
		}
	}
}
