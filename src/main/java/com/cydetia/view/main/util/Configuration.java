package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.drarenor.dh.M2ET.R;

/**
 * 配置：服务地址和Y/N开关取自字符串资源，服务选择页保存的selectIp优先
 */
public class Configuration {

	/**
	 * 开关资源为"Y"时支持
	 */
	public static boolean isSupport(Context context, int resId) {
		return "Y".equalsIgnoreCase(context.getString(resId));
	}

	/**
	 * 定制开关，资源为"Y"时支持
	 */
	public static boolean isCustomizationSupport(Context context, int resId) {
		return isSupport(context, resId);
	}

	private static String host(Context context, int resId) {
		String selectIp = CacheAppData.read(context, "selectIp");
		return StringUtil.isNotEmpty(selectIp) ? selectIp : context.getString(resId);
	}

	public static String getAuthHost(Context context) {
		return host(context, R.string.auth_host);
	}

	public static String getMobileHost(Context context) {
		return host(context, R.string.mobile_host);
	}
}
