// Stand-in for the JPush service's cloud side (not the real one): it delivers to the app what the
// push service would, as a broadcast to the app's JPushMessageReceiver. The host (a test, or the
// server's part of a run) sends pushes through it.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public class PushCloud {

	public static final String ACTION = "cn.jpush.android.intent.RECEIVER_MESSAGE";

	static void deliver(Context context, String type, Serializable payload, boolean flag) {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		intent.putExtra("type", type);
		intent.putExtra("payload", payload);
		intent.putExtra("flag", flag);
		context.sendBroadcast(intent);
	}

	/**
	 * Delivers even after JPushInterface.stopPush, though in the SDK a stopped service passes no
	 * messages to the app.
	 */
	public static void sendCustomMessage(Context context, CustomMessage message) {
		deliver(context, "message", message, false);
	}

	public static void notificationArrived(Context context, NotificationMessage message) {
		deliver(context, "arrived", message, false);
	}

	public static void notificationOpened(Context context, NotificationMessage message) {
		deliver(context, "opened", message, false);
	}

	public static void aliasResult(Context context, JPushMessage message) {
		deliver(context, "alias", message, false);
	}

	public static void connectionChanged(Context context, boolean connected) {
		deliver(context, "connected", null, connected);
	}
}
