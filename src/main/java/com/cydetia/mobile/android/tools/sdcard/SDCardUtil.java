/*
 * Reports whether external storage is currently mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.cydetia.mobile.android.tools.sdcard;

import android.os.Environment;

public class SDCardUtil {

	/**
	 * SD卡是否可用
	 */
	public static boolean checkSDCardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
