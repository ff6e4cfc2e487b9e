package com.cydetia.mobile.android.base;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;

/**
 * 框架的服务地址：取自应用的字符串资源（按名称），服务选择页保存的selectIp优先
 */
public class BaseConfiguration {

	/**
	 * 名为name的服务地址资源，服务选择页保存的selectIp优先
	 */
	public static String host(Context context, String name) {
		String selectIp = CacheAppData.read(context, "selectIp");
		if (StringUtil.isNotEmpty(selectIp)) {
			return selectIp;
		}
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	public static String getWebHost(Context context) {
		return host(context, "web_host");
	}

	/**
	 * 日志上传地址
	 */
	public static String getLogHost(Context context) {
		return host(context, "log_host") + "/mobile/log/upload";
	}

	public static String getFileUpload(Context context) {
		return host(context, "mobile_host") + "/mobile/file/upload";
	}

	public static String getAvatarUpload(Context context) {
		return host(context, "mobile_host") + "/mobile/picture/uploadAvatar";
	}

	public static String getUploadFormImg(Context context) {
		return host(context, "mobile_host") + "/mobile/picture/uploadFormImg";
	}

	/**
	 * 最新版本信息
	 */
	public static String getVersionUrl(Context context) {
		return host(context, "mobile_host") + "/mobile/app/version";
	}
}
