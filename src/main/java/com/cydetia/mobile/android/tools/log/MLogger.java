/*
 * Records a user event by writing it as "event @ page" at info level under the "MLogger" tag.
 */
package com.cydetia.mobile.android.tools.log;

import android.content.Context;
import android.util.Log;

/**
 * 操作事件记录
 */
public class MLogger {

	public static void onEvent(Context context, String event, String page) {
		Log.i("MLogger", event + " @ " + page);
	}
}
