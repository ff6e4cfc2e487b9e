// Stand-in for the JPush SDK (not the real one): a custom (pass-through) message.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Lacks the SDK's message id and content type.
 */
public class CustomMessage implements Serializable {
	public String title;
	public String message;
	// extras as a JSON object text
	public String extra;

	@Override
	public String toString() {
		return "CustomMessage{title=" + title + ", message=" + message + ", extra=" + extra + "}";
	}
}
