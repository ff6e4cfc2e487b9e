/*
 * Starts a dial screen or the in-app web page from any Context.
 */
package com.cydetia.view.other.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.view.other.component.webview.ui.WebActivity;

public class IntentUtil {

	/**
	 * 拨号
	 */
	public static void telToSomeOne(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// FLAG_ACTIVITY_NEW_TASK lets these start from a non-Activity context such as an
		// Application; ACTION_DIAL only fills in the number and places no call.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 在应用的网页界面打开网址
	 */
	public static void openWeb(Context context, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("web_url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
