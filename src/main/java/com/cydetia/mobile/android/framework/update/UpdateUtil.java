package com.cydetia.mobile.android.framework.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cydetia.mobile.android.base.cache.CacheAppData;

/**
 * 升级判断
 */
public class UpdateUtil {

	/**
	 * 检查更新时得知的最新版本（latestVersionCode）高于当前安装的版本时需要升级
	 */
	public static boolean checkIsUpdate(Context context) {
		try {
			int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return CacheAppData.readInt(context, "latestVersionCode", 0) > current;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
