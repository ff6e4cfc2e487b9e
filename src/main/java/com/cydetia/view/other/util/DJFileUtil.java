/*
 * Gives the image subfolder of the app file folder; it only builds the path and creates nothing on
 * disk.
 */
package com.cydetia.view.other.util;

import com.cydetia.mobile.android.tools.file.FilePathUtil;

import java.io.File;

public class DJFileUtil {

	/**
	 * 缓存的图片目录
	 */
	public static File getAssetImageFolder() {
		return new File(FilePathUtil.getAppFileFolder(), "image");
	}
}
