/*
 * Static wrappers that pass an error tag, message and throwable straight to Android's error log.
 */
package com.cydetia.mobile.android.tools.log;

import android.util.Log;

public class Logger {

	public static void E(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}

	public static void E(String tag, Throwable e) {
		Log.e(tag, e.getMessage(), e);
	}
}
