package com.cydetia.view.im.util;

import android.content.Context;
import android.content.Intent;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;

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
					ProviderFactory.getOauthProvider(appContext).logout(Configuration.getAuthHost(appContext));
				} catch (AppException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
		application.exitApp(DJCacheUtil.ClearType.USER);
		if (clearAccount) {
			CacheAppData.remove(appContext, "Username");
		}
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
