// Stand-in for the JPush SDK (not the real one): the app's receiver base. The push service's
// broadcasts (see PushCloud) are handed to the callback for their type.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

	/**
	 * Only five types are dispatched, so onRegister, onNotifyMessageDismiss and the tag,
	 * mobile-number and command callbacks are never called here, unlike the SDK.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		Object payload = intent.getSerializableExtra("payload");
		if ("message".equals(type)) {
			onMessage(context, (CustomMessage) payload);
		} else if ("arrived".equals(type)) {
			onNotifyMessageArrived(context, (NotificationMessage) payload);
		} else if ("opened".equals(type)) {
			onNotifyMessageOpened(context, (NotificationMessage) payload);
		} else if ("alias".equals(type)) {
			onAliasOperatorResult(context, (JPushMessage) payload);
		} else if ("connected".equals(type)) {
			onConnected(context, intent.getBooleanExtra("flag", false));
		}
	}

	public void onMessage(Context context, CustomMessage message) {
	}

	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
	}

	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
	}

	public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
	}

	public void onRegister(Context context, String registrationId) {
	}

	public void onConnected(Context context, boolean connected) {
	}

	public void onTagOperatorResult(Context context, JPushMessage message) {
	}

	public void onCheckTagOperatorResult(Context context, JPushMessage message) {
	}

	public void onAliasOperatorResult(Context context, JPushMessage message) {
	}

	public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
	}

	public void onMultiActionClicked(Context context, Intent intent) {
	}

	public void onCommandResult(Context context, CmdMessage message) {
	}
}
