package com.lanvevio.android.update.init;

import android.app.Application;

import com.lanvevio.android.activity.ImagePreviewPlugin;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.NetworkCheckReceiver;
import com.lanvevio.android.core.AppSdkInitializer;
import com.lanvevio.android.update.common.Constants;
import com.lanvevio.android.weex.MeiJSBridge;
import com.lanvevio.android.weex.WeexAppClientModule;
import com.lanvevio.android.weex.WeexConfigAdapter;
import com.lanvevio.android.weex.WeexImageAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 启动时初始化：图片加载器（各页面显示图片前必须先配置），以及 AppSdkInitializer 里的小程序容器、伪装 SDK 、WindVane（注册 JS 桥插件）、Weex（注册 appClient 模块），并注册网络变化广播（NetworkCheckReceiver）与 Activity 生命周期回调（ActivityMng）。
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
		sdk.initWindVane("meilihui", "com.lanvevio.fileprovider", ImagePreviewPlugin.class, MeiJSBridge.class);
		sdk.initAliWeex(new WeexImageAdapter(), new WeexConfigAdapter(), WeexAppClientModule.class);
		new NetworkCheckReceiver().register();
		ActivityMng.getInstance().registerHook();
	}
}
