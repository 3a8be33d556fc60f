package com.lanvevio.android.update.setup;

import android.app.Application;

import com.lanvevio.android.util.StoragePaths;

import java.io.File;

/**
 * 启动时准备应用的存储目录（图片、缓存），分享图片等文件写在这里。
 */
public class AppSetup {

	public static void setup(Application application) {
		new File(StoragePaths.imageDir).mkdirs();
		new File(StoragePaths.cacheDir).mkdirs();
	}
}
