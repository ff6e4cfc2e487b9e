// Stand-in for the JPush SDK (not the real one): a notification shown by the push service.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Only title, content and extras, of the SDK's many fields.
 */
public class NotificationMessage implements Serializable {
	public String notificationTitle;
	public String notificationContent;
	// extras as a JSON object text
	public String notificationExtras;

	@Override
	public String toString() {
		return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent + "}";
	}
}
