package com.cydetia.mobile.android.framework.component.remind;

import android.content.Context;
import android.os.Vibrator;

import com.cydetia.mobile.android.base.cache.BaseApplication;

/**
 * 震动提示
 */
public class DJVibrator {

	private static final DJVibrator instance = new DJVibrator();

	public static DJVibrator vibrator() {
		return instance;
	}

	public void remind() {
		Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(300);
	}
}
