// Stand-in for the JPush SDK (not the real one): the result of an alias operation.
package cn.jpush.android.api;

import java.io.Serializable;

/**
 * Holds only sequence, error code and alias, whereas the SDK's class also carries tags.
 */
public class JPushMessage implements Serializable {
	private final int sequence;
	private final int errorCode;
	private final String alias;

	public JPushMessage(int sequence, int errorCode, String alias) {
		this.sequence = sequence;
		this.errorCode = errorCode;
		this.alias = alias;
	}

	public int getSequence() {
		return sequence;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getAlias() {
		return alias;
	}
}
