// Stand-in for the JPush SDK (not the real one). The device's push state (started or stopped, its
// alias) is kept in the app's preferences; every alias operation is answered, as by the real
// service, through the app's receiver (see PushCloud).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.service.PushCloud;

public class JPushInterface {

	// error code: the push service is stopped
	public static final int ERROR_STOPPED = 6001;

	private static SharedPreferences state(Context context) {
		return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
	}

	/**
	 * Only records a flag and reports a connection at once, whereas the SDK registers with the
	 * JPush servers asynchronously.
	 */
	public static void init(Context context) {
		state(context).edit().putBoolean("inited", true).commit();
		PushCloud.connectionChanged(context, true);
	}

	public static void stopPush(Context context) {
		state(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		state(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return state(context).getBoolean("stopped", false);
	}

	public static void setAlias(Context context, int sequence, String alias) {
		if (isPushStopped(context)) {
			PushCloud.aliasResult(context, new JPushMessage(sequence, ERROR_STOPPED, null));
			return;
		}
		state(context).edit().putString("alias", alias).commit();
		PushCloud.aliasResult(context, new JPushMessage(sequence, 0, alias));
	}

	public static void deleteAlias(Context context, int sequence) {
		state(context).edit().remove("alias").commit();
		PushCloud.aliasResult(context, new JPushMessage(sequence, 0, null));
	}

	public static void getAlias(Context context, int sequence) {
		PushCloud.aliasResult(context, new JPushMessage(sequence, 0, state(context).getString("alias", null)));
	}
}
