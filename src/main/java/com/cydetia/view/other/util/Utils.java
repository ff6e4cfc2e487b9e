/*
 * Reads URL query parameters and opens the battery optimisation exemption request.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.HashMap;

public class Utils {

	/**
	 * 网址的查询参数
	 */
	public static HashMap<String, String> getUrlParams(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		Uri uri = Uri.parse(url);
		// Opaque URIs such as mailto:x have no query to read, so they give an empty map; a
		// repeated name keeps its first value.
		if (uri.isHierarchical()) {
			for (String name : uri.getQueryParameterNames()) {
				params.put(name, uri.getQueryParameter(name));
			}
		}
		return params;
	}

	/**
	 * 加入电池优化白名单，使推送在后台不被停止
	 */
	public static void joinWhiteList(Context context) {
		// No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
		Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
				Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}
}
