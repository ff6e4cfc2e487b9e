/*
 * Static helpers for logging out, opening a menu entry and setting the portal background. doLogout
 * starts the server logout in a background task and does not wait for it; it immediately stops
 * push, clears user data and opens the login screen in a new task. doEnterActivity chooses the
 * target screen for a PresetMenu once the visitor access check passes.
 */
package com.cydetia.view.im.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.attach.provider.OfflineActivity;
import com.cydetia.view.other.component.push.MPushMessageUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.ui.CommonActivity;
import com.drarenor.dh.M2ET.R;

public class NormalUtils {

	/**
	 * 退出登录：通知服务器，清除用户数据，回到登录页
	 * 
	 * @param clearAccount 同时清除记住的用户名（账号已在别处变更）
	 */
	public static void doLogout(Context context, GlobalApplication application, boolean clearAccount) {
		final Context appContext = context.getApplicationContext();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Failures are only printed, and the local logout goes ahead either way,
					// because nothing below waits on this task.
					ProviderFactory.getOauthProvider(appContext).logout(Configuration.getAuthHost(appContext));
				} catch (AppException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
		MPushMessageUtil.stopPush(appContext);
		application.exitApp(DJCacheUtil.ClearType.USER);
		if (clearAccount) {
			CacheAppData.remove(appContext, "Username");
		}
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK lets the login screen start even when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开菜单：离线包先由OfflineActivity下载解压，它再调回这里打开本地页面；有页面的编码打开通用页面，其它打开网页
	 */
	public static void doEnterActivity(Context context, PresetMenu presetMenu) {
		// When the check returns false, nothing opens.
		if (!VisitorCommunityUtil.checkPresetMenuAccessControl(context, presetMenu)) {
			return;
		}
		Intent intent = new Intent();
		if (!TextUtils.isEmpty(presetMenu.getOfflineFileID())) {
			// Only the caller's type separates the callback from the first call; any other context
			// is sent to OfflineActivity.
			if (context instanceof OfflineActivity) {
				// 离线包已是当前版本：打开解压出的本地页面
				intent.setClass(context, WebActivity.class);
				// The local path is read from app cache rather than from presetMenu, so it must
				// already be stored before this call.
				intent.putExtra("web_url", "file://" + CacheAppData.read(context, "offline_localOfflineFilePath_Full"));
				intent.putExtra("title", presetMenu.getmName());
			} else {
				intent.setClass(context, OfflineActivity.class);
				intent.putExtra("PresetMenu", presetMenu);
			}
		} else if (FragmentIndex.getFragmentClass(presetMenu.getCode()) != null) {
			intent.setClass(context, CommonActivity.class);
			intent.putExtra("code", presetMenu.getCode());
			intent.putExtra("presetMenu", presetMenu);
		} else {
			intent.setClass(context, WebActivity.class);
			intent.putExtra("web_url", presetMenu.getContent());
			intent.putExtra("title", presetMenu.getmName());
		}
		context.startActivity(intent);
	}

	/**
	 * 门户背景
	 */
	public static void setPortalBg(View view) {
		view.setBackgroundResource(R.color.portal_bg);
	}
}
