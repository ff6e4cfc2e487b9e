/*
 * Opens the feedback web page in WebActivity, passing a title and the page URL with a fromLogin
 * query flag.
 */
package com.cydetia.view.other.util;

import android.app.Activity;
import android.content.Intent;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.drarenor.dh.M2ET.R;

public class FeedbackPageUtil {

	/**
	 * 意见反馈页
	 * 
	 * @param fromLogin 从登录页进入（未登录）
	 */
	public static void goFeedbackPage(Activity activity, boolean fromLogin) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("title", activity.getString(R.string.title_feedback));
		// fromLogin is appended as true or false; for example, the URL then ends in
		// ?fromLogin=true.
		intent.putExtra("web_url", Configuration.getWebUrl(activity, R.string.feedback_path) + "?fromLogin=" + fromLogin);
		activity.startActivity(intent);
	}
}
