package com.cydetia.view.other.util;

import android.net.Uri;

import java.util.HashMap;

public class Utils {

	/**
	 * 网址的查询参数
	 */
	public static HashMap<String, String> getUrlParams(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		Uri uri = Uri.parse(url);
		if (uri.isHierarchical()) {
			for (String name : uri.getQueryParameterNames()) {
				params.put(name, uri.getQueryParameter(name));
			}
		}
		return params;
	}
}
