/*
 * Static helpers for external storage. They give the storage root path, delete a single file,
 * delete the contents of a directory tree, and choose a download directory by API level. Every
 * method reads Environment or the file system directly, and none keeps any state.
 */
package com.lanvevio.android.util;

import android.os.Build;
import android.os.Environment;

import com.lanvevio.android.base.AppDelegate;

import java.io.File;

public class FileUtil2 {

	public FileUtil2() {
	}

	/**
	 * 获取外部存储的根目录
	 *
	 * @return 外部存储的根目录
	 */
	public static String getExternalStoragePath() {
		// Stays null unless the state is MEDIA_MOUNTED, so callers must handle null.
		String path = null;

		// 判断外部存储设备的状态
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString();
		}

		return path;
	}

	/**
	 * 删除指定路径的文件
	 *
	 * @param strPath
	 *            文件路径
	 *
	 * @return 文件删除成功，返回true，否则返回false
	 */
	public static boolean deleteFile(String strPath) {
		boolean boolDelete = false;

		// If StringUtils2.isEmpty reports the path empty, false is returned without touching the
		// file system.
		if (!StringUtils2.isEmpty(strPath)) {
			File file = new File(strPath);
			if (file.exists()) {
				boolDelete = file.delete();
			}
		}

		return boolDelete;
	}

	/**
	 * 删除指定路径的文件
	 *
	 * @param strPath
	 *            文件路径
	 *
	 * @return 文件删除成功，返回true，否则返回false
	 */
	public static boolean deleteRecursively(String strPath) {
		boolean boolDelete = false;

		if (!StringUtils2.isEmpty(strPath)) {
			File file = new File(strPath);
			if (file.exists()) {
				if (!file.isDirectory()) {
					boolDelete = file.delete();
				} else {
					// Starts true and becomes false only when a plain file directly inside fails
					// to delete. Results from subdirectories do not change it, and the directory
					// itself is not deleted.
					boolDelete = true;

					File[] files = file.listFiles();
					for (File tmpFile : files) {
						if (tmpFile.isDirectory()) {
							deleteRecursively(tmpFile.getPath());
						} else {
							boolean boolSubDelete = tmpFile.delete();
							if (boolDelete && !boolSubDelete) {
								boolDelete = false;
							}
						}
					}
				}

			}
		}

		return boolDelete;
	}

	public static File getDownloadDir()  {
		// From Android Q (API 29), this is the app-specific Downloads folder from AppDelegate.app.
		// That call can return null when storage is unavailable. Older versions return the storage
		// root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return AppDelegate.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		} else {
			return Environment.getExternalStorageDirectory();
		}
	}
}
