/*
 * Keeps the update task's patch directory and downloaded patch path, defaulting the directory to
 * an instantpatch folder under the external cache.
 */
package com.taobao.update.instantpatch;

import android.text.TextUtils;

import com.taobao.update.framework.TaskContext;

import java.io.File;

public class InstantUpdateContext extends TaskContext {
	/**
	 * 补丁包存放路径
	 */
	public String workDir;

	/**
	 * 下载到的补丁包的路径
	 */
	public String path;

	public String getPatchPath(){
		if (context == null) {
			return null;
		}
		// The default is stored in workDir, so later calls return it unchanged.
		if (TextUtils.isEmpty(workDir)) {
			workDir = new File(context.getExternalCacheDir(), "instantpatch").getAbsolutePath();
		}
		return workDir;
	}
}
