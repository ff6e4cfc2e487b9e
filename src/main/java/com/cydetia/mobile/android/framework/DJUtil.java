package com.cydetia.mobile.android.framework;

import android.app.Application;

import com.cydetia.mobile.android.base.cache.BaseApplication;

public class DJUtil {

	/**
	 * 当前应用
	 */
	public static Application application() {
		return BaseApplication.getInstance();
	}
}
