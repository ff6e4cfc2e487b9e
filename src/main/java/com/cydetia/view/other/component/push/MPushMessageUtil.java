/*
 * Binds the push service to the logged-in person, using the cached person ID as the alias, and
 * unbinds on logout. Each alias call carries a sequence number so that the answers can be told
 * apart. clearDevice asks the server to free the alias and then binds again.
 */
package com.cydetia.view.other.component.push;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送：以人员ID为别名；结果由DJJPushMessageReceiver按序号处理（10001设置、10002删除、10003获取）
 */
public class MPushMessageUtil {

	// 本次别名操作来自设置页，结果广播给设置页
	public static boolean _fromSetting = false;

	/**
	 * Starting and resuming come first; the alias query then uses sequence 10003.
	 */
	public static void initPush(Context context) {
		JPushInterface.init(context);
		JPushInterface.resumePush(context);
		JPushInterface.getAlias(context, 10003);
	}

	public static void setAlias(Context context) {
		// Reads the person ID at call time, so keepPerson must have run first.
		JPushInterface.setAlias(context, 10001, DJCacheUtil.readPersonID());
	}

	public static void setAliasFromSetting(Context context, boolean fromSetting) {
		// The flag is set before binding so that it is already in place when the result arrives.
		_fromSetting = fromSetting;
		setAlias(context);
	}

	/**
	 * 退出时解绑别名并停止推送
	 */
	public static void stopPush(Context context) {
		JPushInterface.deleteAlias(context, 10002);
		JPushInterface.stopPush(context);
	}

	/**
	 * 别名绑定的设备超过上限：请服务器清空该别名下的设备，再绑定本设备
	 */
	public static void clearDevice(final Context context) {
		// Read before the task starts, so the alias sent is the one current at call time.
		final String alias = DJCacheUtil.readPersonID();
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					new BaseHttpProvider(context).post(Configuration.getMobileHost(context) + "/mobile/push/clearDevice",
							Collections.singletonMap("alias", alias));
					return true;
				} catch (AppException e) {
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean cleared) {
				// Only a successful post leads to binding again; on AppException nothing is
				// retried.
				if (cleared) {
					setAlias(context);
				}
			}
		}.execute();
	}
}
