/*
 * A lazily created singleton whose getters read app-wide sources on every call and keep no values
 * of their own. Its context is AppDelegate.app, which BaseApplication.onCreate sets, so the
 * getters that need a context work only after that.
 */
package com.lanvevio.android.update.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.core.InstallationId;

/**
 * 应用配置：版本名、渠道、设备标识、服务器地址。
 */
public class AppConfig {

	private static AppConfig instance;

	/**
	 * Synchronized, so two threads calling at once cannot create two instances.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	private Context context() {
		return AppDelegate.app;
	}

	public String getVersionName() {
		try {
			return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getChannel() {
		return Constants.CHANNEL;
	}

	public String getDeviceId() {
		return InstallationId.getInstallationId(context());
	}

	public String getBaseUrl() {
		return GlobalSetting.getInstance().getServerDomain();
	}
}
