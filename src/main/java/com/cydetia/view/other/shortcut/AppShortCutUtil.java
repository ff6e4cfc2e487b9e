/*
 * Stores an app icon badge count under badgeNumber and broadcasts it with the package and launcher
 * activity class names.
 */
package com.cydetia.view.other.shortcut;

import android.content.Context;
import android.content.Intent;

import com.cydetia.view.other.cache.DJCacheUtil;

/**
 * 桌面图标角标：保存为badgeNumber，并以启动器通用的广播通知桌面
 */
public class AppShortCutUtil {

	/**
	 * @param launcher 启动界面
	 * @param isShow 显示角标
	 * @param num 数目，小于1时不显示
	 */
	public static void addNumShortCut(Context context, Class<?> launcher, boolean isShow, String num, boolean isShowToast) {
		int count = 0;
		try {
			// Negative numbers clamp to 0, and text that is not an integer, including null, leaves
			// 0: "5" gives 5, while "-3" and "abc" give 0.
			count = Math.max(0, Integer.parseInt(num));
		} catch (NumberFormatException e) {
			// 非数字不显示
		}
		if (!isShow) {
			count = 0;
		}
		DJCacheUtil.keep("badgeNumber", String.valueOf(count));
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcher.getName());
		context.sendBroadcast(intent);
	}
}
