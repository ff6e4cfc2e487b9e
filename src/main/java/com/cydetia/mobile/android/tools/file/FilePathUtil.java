package com.cydetia.mobile.android.tools.file;

import com.cydetia.mobile.android.base.cache.BaseApplication;

import java.io.File;

/**
 * 应用文件目录
 */
public class FilePathUtil {

	public static File getAppFileFolder() {
		return BaseApplication.getInstance().getExternalFilesDir(null);
	}

	/**
	 * 公开文件目录（广告图片等）
	 */
	public static String getOpenFolder() {
		File folder = new File(getAppFileFolder(), "open");
		folder.mkdirs();
		return folder.getPath();
	}
}
