package com.cydetia.mobile.android.base.cache;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * 应用基类：记录打开的界面，退出时全部关闭
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;
	// 状态栏字体是否为黑色
	public static boolean isStatusBarFontColorBlack = false;
	// 当前打开的界面
	protected LinkedList<Activity> aList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				aList.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				aList.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 关闭所有界面
	 */
	public void exitApp() {
		for (Activity activity : new LinkedList<Activity>(aList)) {
			activity.finish();
		}
		aList.clear();
	}
}
