/*
 * Reads feature switches, app keys and service hosts from string resources. It builds web page
 * URLs by appending resource paths and query strings to the web host.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.drarenor.dh.M2ET.R;

/**
 * 配置：服务地址和Y/N开关取自字符串资源，服务选择页保存的selectIp优先
 */
public class Configuration {

	/**
	 * 开关资源为"Y"时支持
	 */
	public static boolean isSupport(Context context, int resId) {
		// The match ignores case, so "Y" or "y" gives true and any other text gives false.
		return "Y".equalsIgnoreCase(context.getString(resId));
	}

	/**
	 * 定制开关，资源为"Y"时支持
	 */
	public static boolean isCustomizationSupport(Context context, int resId) {
		return isSupport(context, resId);
	}

	private static String host(Context context, int resId) {
		// The resource's entry name, not its value, is passed on: R.string.auth_host is looked up
		// as "auth_host".
		return BaseConfiguration.host(context, context.getResources().getResourceEntryName(resId));
	}

	public static String getAuthHost(Context context) {
		return host(context, R.string.auth_host);
	}

	public static String getMobileHost(Context context) {
		return host(context, R.string.mobile_host);
	}

	public static String getWebHost(Context context) {
		return host(context, R.string.web_host);
	}

	/**
	 * 网页地址：web服务地址加路径资源
	 */
	public static String getWebUrl(Context context, int pathResId) {
		// No separator is added between host and path, so the two strings are joined exactly as
		// stored.
		return getWebHost(context) + context.getString(pathResId);
	}

	/**
	 * 应用编码
	 */
	public static String getAppCode(Context context, int resId) {
		return context.getString(resId);
	}

	/**
	 * 引导页顺序：VideoThanGuide 先视频，否则先图片
	 */
	public static String getIntroSort(Context context) {
		return context.getString(R.string.intro_sort);
	}

	/**
	 * 体验状态：未登录或游客为ExpStateYes
	 */
	public enum ExpState {
		ExpStateNo, ExpStateYes
	}

	public static ExpState getMISEXP(Context context) {
		// A blank cached person ID or the visitor flag gives ExpStateYes; only a logged-in
		// non-visitor gets ExpStateNo.
		if (StringUtil.isBlank(DJCacheUtil.readPersonID()) || VisitorCommunityUtil.isVisitor()) {
			return ExpState.ExpStateYes;
		}
		return ExpState.ExpStateNo;
	}

	/**
	 * 动态详情页
	 */
	public static String getRichFeedDetailUrl(Context context, String feedID, String communityID) {
		// For feedID f1 and communityID c1 this yields web host + feed_detail_path +
		// "?feedID=f1&communityID=c1", with the values appended as given.
		return getWebHost(context) + context.getString(R.string.feed_detail_path) + "?feedID=" + feedID + "&communityID=" + communityID;
	}

	public static String getWeChat(Context context) {
		return context.getString(R.string.wechat_app_id);
	}

	public static String getSinaWeiboKey(Context context) {
		return context.getString(R.string.sina_app_key);
	}

	/**
	 * 表单填写页
	 */
	public static String getFormRecordEditUrl(Context context, String formID) {
		return getWebHost(context) + context.getString(R.string.form_edit_path) + "?formID=" + formID;
	}

	/**
	 * 表单记录查看页
	 */
	public static String getFormRecordShowUrl(Context context, String formID, String formRecordID) {
		// Both IDs are appended as given, formID first and then formRecordID.
		return getWebHost(context) + context.getString(R.string.form_show_path) + "?formID=" + formID + "&formRecordID=" + formRecordID;
	}
}
