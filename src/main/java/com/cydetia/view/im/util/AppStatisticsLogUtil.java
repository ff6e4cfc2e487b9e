/*
 * Tracks one usage span in a static start time and reports it when usage ends. startUsing must be
 * called before endUsing; otherwise startTime is still 0 or left over from an earlier span.
 * endUsing reads the IDs and both times on the calling thread, then posts them from a background
 * task in which failures are only printed.
 */
package com.cydetia.view.im.util;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用时长统计：进入前台时记下开始时间，退到后台时上报
 */
public class AppStatisticsLogUtil {

	private static long startTime = 0;

	public static void startUsing(Context context) {
		startTime = System.currentTimeMillis();
	}

	public static void endUsing(Context context) {
		// Keeps the application context so the background task does not hold on to the caller.
		final Context appContext = context.getApplicationContext();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("personID", DJCacheUtil.readPersonID());
		params.put("communityID", DJCacheUtil.readCommunityID());
		params.put("startTime", String.valueOf(startTime));
		params.put("endTime", String.valueOf(System.currentTimeMillis()));
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				try {
					new BaseHttpProvider(appContext).post(Configuration.getMobileHost(appContext) + "/mobile/statistics/usage", params);
				} catch (AppException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}
}
