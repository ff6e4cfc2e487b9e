package com.cydetia.android.base.exception;

/**
 * 错误码
 */
public enum ErrorCode {
	e2001(2001, "服务器返回数据错误"),
	e3006(3006, "当前版本过低，请升级"),
	e8001(8001, "网络连接失败，请检查网络");

	private final int code;
	private final String content;

	ErrorCode(int code, String content) {
		this.code = code;
		this.content = content;
	}

	public int code() {
		return code;
	}

	public String content() {
		return content;
	}

	/**
	 * 错误码的说明，未知的错误码给出通用的说明
	 */
	public static String desc(int code) {
		for (ErrorCode errorCode : values()) {
			if (errorCode.code == code) {
				return errorCode.content;
			}
		}
		return "请求失败（" + code + "）";
	}
}
